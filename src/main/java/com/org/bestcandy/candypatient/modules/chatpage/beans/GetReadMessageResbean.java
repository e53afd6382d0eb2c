/*
 * Carries a message to be read: an error code and message plus a MessageInfo with a banner,
 * content text, flags for showing a button and for being operational, the option buttons and the
 * value already selected. Each option has an id, a value and a button colour. Fields have getters
 * only and keep null or false when absent.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetReadMessageResbean {
    private int errcode;
    private String errmsg;
    private MessageInfo messageInfo;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public static class MessageInfo {
        private String banner;
        private String messageContent;
        /**
         * showButton and operational are separate flags, so this class allows a button that is
         * shown but not operational.
         */
        private boolean showButton;
        private boolean operational;
        private List<OptionList> optionList;
        /**
         * Held as a plain string with no link to optionList here; matching it to an option is done
         * by whoever reads both.
         */
        private String selectedOptionValue;

        public String getBanner() {
            return banner;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public boolean isShowButton() {
            return showButton;
        }

        public boolean isOperational() {
            return operational;
        }

        public List<OptionList> getOptionList() {
            return optionList;
        }

        public String getSelectedOptionValue() {
            return selectedOptionValue;
        }
    }

    public static class OptionList {
        private String optionId;
        private String optionValue;
        /**
         * The colour is kept as text and must be parsed before it can be applied to a view.
         */
        private String optionButtonColor;

        public String getOptionId() {
            return optionId;
        }

        public String getOptionValue() {
            return optionValue;
        }

        public String getOptionButtonColor() {
            return optionButtonColor;
        }
    }
}
