/*
 * Request body that submits a patient's follow-up disease data. Its item types are the classes
 * nested in GetFollowUpDiseaseInfoResbean, so entries read from that response type fit these
 * fields without conversion. Alongside the lists it carries a token, a diabetic string, a
 * diagnosis date string and an otherDiseases flag. Nothing is validated, so unset lists stay null
 * and the flag stays false.
 */
package com.org.bestcandy.candypatient.modules.chatpage.beans;

import java.util.List;

/*
* 提交患者的随访疾病信息
*/
public class SaveFollowSickInfoReqBean{
    /**
     * No default, so it stays null unless the caller sets it before the request is built.
     */
    private String token;
    /**
     * Kept as a String, not a boolean, and not interpreted here; whatever the caller sets is
     * passed along as is.
     */
    private String diabetic;
    private String diagnosisDate;//诊断日期
    private boolean otherDiseases;//有无其他疾病
    /**
     * The only field without private access, so classes in the same package can set it directly as
     * well as through setDiabetesType.
     */
    GetFollowUpDiseaseInfoResbean.DiabetesTypeList diabetesType;//糖尿病类型信息
    /**
     * Each list is stored by reference, so later changes to the caller's list also change this
     * request.
     */
    private List<GetFollowUpDiseaseInfoResbean.TreatmentList> treatmentList;//治疗方式信息
    private List<GetFollowUpDiseaseInfoResbean.SymptomList> symptomList;//症状信息
    private List<GetFollowUpDiseaseInfoResbean.DiseaseList> diseaseList;//疾病信息
    private List<GetFollowUpDiseaseInfoResbean.FamilyDiseaseList> familyDiseaseList;//家族疾病信息
    private List<GetFollowUpDiseaseInfoResbean.ComplicationsList> complicationsList;//并发症信息

    public GetFollowUpDiseaseInfoResbean.DiabetesTypeList getDiabetesType() {
        return diabetesType;
    }

    public void setDiabetesType(GetFollowUpDiseaseInfoResbean.DiabetesTypeList diabetesType) {
        this.diabetesType = diabetesType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<GetFollowUpDiseaseInfoResbean.ComplicationsList> getComplicationsList() {
        return complicationsList;
    }

    public void setComplicationsList(List<GetFollowUpDiseaseInfoResbean.ComplicationsList> complicationsList) {
        this.complicationsList = complicationsList;
    }

    public List<GetFollowUpDiseaseInfoResbean.TreatmentList> getTreatmentList() {
        return treatmentList;
    }

    public void setTreatmentList(List<GetFollowUpDiseaseInfoResbean.TreatmentList> treatmentList) {
        this.treatmentList = treatmentList;
    }

    public String getDiabetic() {
        return diabetic;
    }

    public void setDiabetic(String diabetic) {
        this.diabetic = diabetic;
    }

    public String getDiagnosisDate() {
        return diagnosisDate;
    }

    public void setDiagnosisDate(String diagnosisDate) {
        this.diagnosisDate = diagnosisDate;
    }

    /**
     * Uses the "is" prefix for a boolean getter. Because the field is primitive, an unset value
     * reads false.
     */
    public boolean isOtherDiseases() {
        return otherDiseases;
    }

    public void setOtherDiseases(boolean otherDiseases) {
        this.otherDiseases = otherDiseases;
    }

    public List<GetFollowUpDiseaseInfoResbean.DiseaseList> getDiseaseList() {
        return diseaseList;
    }

    public void setDiseaseList(List<GetFollowUpDiseaseInfoResbean.DiseaseList> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public List<GetFollowUpDiseaseInfoResbean.SymptomList> getSymptomList() {
        return symptomList;
    }

    public void setSymptomList(List<GetFollowUpDiseaseInfoResbean.SymptomList> symptomList) {
        this.symptomList = symptomList;
    }

    public List<GetFollowUpDiseaseInfoResbean.FamilyDiseaseList> getFamilyDiseaseList() {
        return familyDiseaseList;
    }

    public void setFamilyDiseaseList(List<GetFollowUpDiseaseInfoResbean.FamilyDiseaseList> familyDiseaseList) {
        this.familyDiseaseList = familyDiseaseList;
    }
}
