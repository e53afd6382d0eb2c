/*
 * Reply with a follow-up's disease history: diabetes types, treatments, complications, other
 * diseases, symptoms and family diseases, each held as a list of option objects with a selected
 * flag. Unlike the sibling replies, several classes here declare setters. The same objects can
 * therefore be changed in place, for example by toggling selected on an option or replacing the
 * disease list, and then read back. There is errcode but no error message.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

public class GetFollowUpDiseaseInfoResbean {
    private int errcode;
    private FollowUpDiseaseInfo followUpDiseaseInfo;

    public int getErrcode() {
        return errcode;
    }

    public FollowUpDiseaseInfo getFollowUpDiseaseInfo() {
        return followUpDiseaseInfo;
    }

    /**
     * Holds both the option lists and the single-value answers. token, diabetic, otherDiseases and
     * diseaseList are the members writable through setters.
     */
    public static class FollowUpDiseaseInfo {
        private String token;
        private List<DiabetesTypeList> diabetesTypeList;
        /**
         * The date stays a string; nothing here parses or validates it.
         */
        private String diagnosisDate;
        private List<TreatmentList> treatmentList;
        private List<ComplicationsList> complicationsList;
        private String diabetic;
        /**
         * A plain boolean, so an absent value reads false.
         */
        private boolean otherDiseases;
        private List<DiseaseList> diseaseList;
        private List<SymptomList> symptomList;
        private List<FamilyDiseaseList> familyDiseaseList;

        public void setToken(String token) {
            this.token = token;
        }

        public List<DiabetesTypeList> getDiabetesTypeList() {
            return diabetesTypeList;
        }

        public String getDiagnosisDate() {
            return diagnosisDate;
        }

        public List<TreatmentList> getTreatmentList() {
            return treatmentList;
        }

        public List<ComplicationsList> getComplicationsList() {
            return complicationsList;
        }

        public String getDiabetic() {
            return diabetic;
        }

        public void setDiabetic(String diabetic) {
            this.diabetic = diabetic;
        }

        public boolean isOtherDiseases() {
            return otherDiseases;
        }

        public void setOtherDiseases(boolean otherDiseases) {
            this.otherDiseases = otherDiseases;
        }

        public List<DiseaseList> getDiseaseList() {
            return diseaseList;
        }

        /**
         * Stores the given list reference itself, not a copy, so later changes to that list show
         * through getDiseaseList.
         */
        public void setDiseaseList(List<DiseaseList> diseaseList) {
            this.diseaseList = diseaseList;
        }

        public List<SymptomList> getSymptomList() {
            return symptomList;
        }

        public List<FamilyDiseaseList> getFamilyDiseaseList() {
            return familyDiseaseList;
        }
    }

    /**
     * The only option class here whose id, name and flag all have setters, so a whole entry can be
     * built or rewritten in code.
     */
    public static class DiabetesTypeList {
        private String diabetesId;
        private String name;
        private boolean selected;

        public String getDiabetesId() {
            return diabetesId;
        }

        public void setDiabetesId(String diabetesId) {
            this.diabetesId = diabetesId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Nothing across the list enforces a single selection; setting one entry leaves the others
         * as they were.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Id and name are read-only here; only selected can be changed.
     */
    public static class TreatmentList {
        private String treatmentId;
        private String name;
        private boolean selected;

        public String getTreatmentId() {
            return treatmentId;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Same shape as TreatmentList: only the selected flag is writable.
     */
    public static class ComplicationsList {
        private String complicationsId;
        private String name;
        private boolean selected;

        public String getComplicationsId() {
            return complicationsId;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Besides the flag, id and time are writable but name is not. time is a free string whose
     * format nothing here checks.
     */
    public static class DiseaseList {
        private String diseaseId;
        private String name;
        private String time;
        private boolean selected;

        public String getDiseaseId() {
            return diseaseId;
        }

        public void setDiseaseId(String diseaseId) {
            this.diseaseId = diseaseId;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Only selected is writable here, as in TreatmentList.
     */
    public static class SymptomList {
        private String symptomId;
        private String name;
        private boolean selected;

        public String getSymptomId() {
            return symptomId;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Names its label diseaseName rather than name. It is a separate class from DiseaseList even
     * though both have a diseaseId field, so code handling both must use the right getter.
     */
    public static class FamilyDiseaseList {
        private String diseaseId;
        private String diseaseName;
        private boolean selected;

        public String getDiseaseId() {
            return diseaseId;
        }

        public String getDiseaseName() {
            return diseaseName;
        }

        public boolean isSelected() {
            return selected;
        }

        /**
         * Changes only this entry; as in the other lists, nothing limits how many family diseases
         * are selected.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
