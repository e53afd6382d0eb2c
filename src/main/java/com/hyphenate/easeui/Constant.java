/*
 * Holds the string keys and int codes shared across the chat rows: action strings, account-state
 * strings, list item ids, and the attribute names under which a chat message's extension fields
 * carry article data, a data id, content, a mobile number, a date, a follow-up type and a doctor
 * id. Two nested classes group the int codes, one for follow-up types and one for extension
 * message types. The chat rows read message attributes by these keys, so a key changed here must
 * still match the name the sender wrote.
 */
package com.hyphenate.easeui;

public class Constant extends EaseConstant{

	/*Android 本地调用*/
	/**最新消息来了*/
	public static final String ACTION_MESSAGE_COME = "action_message_come";
	/**好友关系改变*/
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	/**群组关系改变*/
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";

	public static final String ACCOUNT_CONFLICT = "conflict";
	public static final String ACCOUNT_REMOVED = "account_removed";

	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String CHAT_ROOM = "item_chatroom";


	/**
	 * SendArticleChatRow reads these four keys from the message to show the title and image and to
	 * pass all four to the article screen. The description key has no "article" prefix, unlike the
	 * other three.
	 */
	public static final String ARTICLE_TITLE = "articleTitle";
	public static final String ARTICLE_IMAGE = "articleImage";
	public static final String ARTICLE_DESCRIPTION = "description";
	public static final String ARTICLE_LINK = "articleLink";

	//消息数据 id
	public static final String ID = "id";
	//消息内容
	public static final String CONTENT = "content";
	//图片url
	public static final String PIC_URL = "url";
	//电话
	public static final String MSG_MOBILE = "mobile";
	//消息时间
	public static final String MSG_DATE = "msgdate";
	//随访类型
	public static final String FOLLOW_UP_TYPE = "followup_type";
	//指定环信医生ID
	public static final String DOCTOR_ID = "doctorId";


	//环信_机器人
	public static final String CHAT_ROBOT = "item_robots";
	//环信Attribute_msgtype
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	/**
	 * FollowUpChatRow compares the follow-up type attribute against these codes, and each code
	 * opens a different detail screen. A value outside 1 to 4 opens nothing.
	 */
	public static class FollowUpType{
		//基本信息
		public static final int FOLLOWUP_TYPE_BASIC_INFO = 1;

		//疾病信息
		public static final int FOLLOWUP_TYPE_DIEASE_INFO = 2;

		//饮食运动信息
		public static final int FOLLOWUP_TYPE_LIFE_SPORT = 3;

		//近期检测信息
		public static final int FOLLOWUP_TYPE_RECENTLY_CHECK_INFO = 4;
	}

	/**
	 * These are int codes for the attribute named by extensionMsgType. The send and task codes run
	 * from 1 to 5, while the text codes are 10000 and then 11 to 13.
	 */
	public static class EmchatAttribute{
		//类型
		public static final String extensionMsgType = "extensionMsgType";
		public static final int EXTENSION_MSG_ACTICLE_SEND = 1;
		public static final int EXTENSION_MSG_PRESCRIPTION_SEND = 2;
		public static final int EXTENSION_MSG_FOLLOW_UP_SEND = 3;
		//待检查任务
		public static final int EXTENSION_MSG_DECETION_TASK = 4;
		//修改套餐
		public static final int EXTENSION_MSG_CHANGE_VIP = 5;

		//文本消息，聊天开始提示
		public static final int TXT_START_CHAT_TIP = 10000;
		//查看开处方记录
		public static final int TXT_READ_PRESCRIPTION = 11;
		//查看待检任务
		public static final int TXT_READ_TASK_DETECTION = 12;
		//接受来自后台运营人员信息
		public static final int TXT_FROM_ADMIN = 13;


	}
}
