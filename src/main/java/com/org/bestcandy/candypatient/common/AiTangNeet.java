/*
 * Builds every server endpoint URL by appending a fixed path segment, spelled as its method name,
 * to BASE_URL. Nested holder classes keep request parameter key names, and getToken reads the
 * saved login token. Nothing here sends a request or adds parameters. A caller takes a URL from
 * one of these methods, the key names from the holders and the token from getToken, and assembles
 * the request itself. Because every URL is derived from BASE_URL, changing that one constant moves
 * all endpoints together.
 */
package com.org.bestcandy.candypatient.common;

import com.first.work.sharedpreferences.utils.ShareprefectUtils;
import com.org.bestcandy.candypatient.common.sp.SP;

/**
 * 服务器接口地址, 以及请求参数的键名
 */
public class AiTangNeet {

    /** 服务器根地址 */
    public static final String BASE_URL = "http://mobile.health.example:82/aitang-api-old/";

    /** 已登录用户的 token, 登录时保存在 SP.token 下 */
    public static String getToken() {
        // The value is read through ShareprefectUtils under SP.token. That storage key is a
        // separate constant from Token.token below, which is only a parameter key name.
        return ShareprefectUtils.getString(SP.token);
    }

    /**
     * Each holder constant's value is the literal key text, so a spelling or case change here
     * changes the name every caller uses.
     */
    public static class Token {
        public static final String token = "token";
    }

    public static class LoadAndCode {
        public static final String mobilePhone = "mobilePhone";
        public static final String verificationCode = "verificationCode";
        public static final String type = "type";
    }

    /**
     * Name.name, Birth.birthday and Sex.sex are key names only; getName, getBirth and getSex
     * further down return endpoint URLs, not these keys.
     */
    public static class Name {
        public static final String name = "name";
    }

    public static class Birth {
        public static final String birthday = "birthday";
    }

    public static class Sex {
        public static final String sex = "sex";
    }

    /**
     * BloodGlucose, BloodPressure and HeightWeight each hold the key date in separate classes, so
     * editing one leaves the other two unchanged.
     */
    public static class BloodGlucose {
        public static final String date = "date";
    }

    public static class BloodPressure {
        public static final String date = "date";
    }

    public static class HeightWeight {
        public static final String date = "date";
    }

    /**
     * Endpoint methods are listed in case-sensitive character order of their paths, with upper
     * case sorting before lower case. That is why delSportRecord precedes deleteBloodGlucoseRecord
     * and getbindFamily follows getVoiceVerificationCode.
     */
    public static String addComment() {
        // BASE_URL ends in a slash and no segment starts with one, so the join gives exactly one
        // slash; a root without it would glue addComment onto the root's last segment.
        return BASE_URL + "addComment";
    }

    /**
     * Renaming a method leaves its URL unchanged; only the quoted segment decides the path, and it
     * must stay exactly as written.
     */
    public static String addDietRecord() {
        return BASE_URL + "addDietRecord";
    }

    public static String addDoctorRelate() {
        return BASE_URL + "addDoctorRelate";
    }

    public static String addDrug() {
        return BASE_URL + "addDrug";
    }

    public static String addHemoglobinData() {
        return BASE_URL + "addHemoglobinData";
    }

    public static String addShippingAddress() {
        return BASE_URL + "addShippingAddress";
    }

    public static String addSportRecord() {
        return BASE_URL + "addSportRecord";
    }

    public static String addToShoppingCart() {
        return BASE_URL + "addToShoppingCart";
    }

    public static String addWaistCircumferenceRecord() {
        return BASE_URL + "addWaistCircumferenceRecord";
    }

    public static String applySettlement() {
        return BASE_URL + "applySettlement";
    }

    public static String basisInfoIsComplete() {
        return BASE_URL + "basisInfoIsComplete";
    }

    public static String buyFreePackage() {
        return BASE_URL + "buyFreePackage";
    }

    public static String buyPackageOrder() {
        return BASE_URL + "buyPackageOrder";
    }

    public static String calculateFreight() {
        return BASE_URL + "calculateFreight";
    }

    public static String calculateIntegralFreight() {
        return BASE_URL + "calculateIntegralFreight";
    }

    public static String cancelIntegralOrder() {
        return BASE_URL + "cancelIntegralOrder";
    }

    public static String cancelOrder() {
        return BASE_URL + "cancelOrder";
    }

    public static String delDietRecord() {
        return BASE_URL + "delDietRecord";
    }

    public static String delDrug() {
        return BASE_URL + "delDrug";
    }

    public static String delDrugPlan() {
        return BASE_URL + "delDrugPlan";
    }

    public static String delShippingAddress() {
        return BASE_URL + "delShippingAddress";
    }

    public static String delSportRecord() {
        return BASE_URL + "delSportRecord";
    }

    public static String deleteBloodGlucoseRecord() {
        return BASE_URL + "deleteBloodGlucoseRecord";
    }

    public static String deleteFromShoppingCart() {
        return BASE_URL + "deleteFromShoppingCart";
    }

    public static String deleteIntegralOrder() {
        return BASE_URL + "deleteIntegralOrder";
    }

    public static String deleteOrder() {
        return BASE_URL + "deleteOrder";
    }

    public static String enshrineArticle() {
        return BASE_URL + "enshrineArticle";
    }

    public static String excuteBeginChartStart() {
        return BASE_URL + "excuteBeginChartStart";
    }

    public static String excutePerformMessage() {
        return BASE_URL + "excutePerformMessage";
    }

    public static String findDoctor() {
        return BASE_URL + "findDoctor";
    }

    public static String getAddDrug() {
        return BASE_URL + "getAddDrug";
    }

    public static String getAllKnowledge() {
        return BASE_URL + "getAllKnowledge";
    }

    public static String getArticleIsEnshrine() {
        return BASE_URL + "getArticleIsEnshrine";
    }

    public static String getAudioCategory() {
        return BASE_URL + "getAudioCategory";
    }

    public static String getAudioEnshrine() {
        return BASE_URL + "getAudioEnshrine";
    }

    public static String getAudioList() {
        return BASE_URL + "getAudioList";
    }

    public static String getAutoLogin() {
        return BASE_URL + "getAutoLogin";
    }

    public static String getBMIData() {
        return BASE_URL + "getBMIData";
    }

    public static String getBankUserInfo() {
        return BASE_URL + "getBankUserInfo";
    }

    public static String getBirth() {
        return BASE_URL + "getBirth";
    }

    public static String getBloodGlucose() {
        return BASE_URL + "getBloodGlucose";
    }

    public static String getBloodGlucoseData() {
        return BASE_URL + "getBloodGlucoseData";
    }

    public static String getBloodGlucoseRecordDetail() {
        return BASE_URL + "getBloodGlucoseRecordDetail";
    }

    public static String getBloodPressure() {
        return BASE_URL + "getBloodPressure";
    }

    public static String getBloodPressureData() {
        return BASE_URL + "getBloodPressureData";
    }

    public static String getCommentList() {
        return BASE_URL + "getCommentList";
    }

    public static String getControlSugar() {
        return BASE_URL + "getControlSugar";
    }

    public static String getCurrentDrugRemindRecord() {
        return BASE_URL + "getCurrentDrugRemindRecord";
    }

    public static String getCurrentIncome() {
        return BASE_URL + "getCurrentIncome";
    }

    public static String getCurrentSettlementApply() {
        return BASE_URL + "getCurrentSettlementApply";
    }

    public static String getCustomerBankInfoIsComplete() {
        return BASE_URL + "getCustomerBankInfoIsComplete";
    }

    public static String getCustomerDetail() {
        return BASE_URL + "getCustomerDetail";
    }

    public static String getDefaultShippingAddress() {
        return BASE_URL + "getDefaultShippingAddress";
    }

    public static String getDetectionDetail() {
        return BASE_URL + "getDetectionDetail";
    }

    public static String getDetectionTask() {
        return BASE_URL + "getDetectionTask";
    }

    public static String getDietById() {
        return BASE_URL + "getDietById";
    }

    public static String getDietCategory() {
        return BASE_URL + "getDietCategory";
    }

    public static String getDietEnergyByDay() {
        return BASE_URL + "getDietEnergyByDay";
    }

    public static String getDietListByCategory() {
        return BASE_URL + "getDietListByCategory";
    }

    public static String getDietRecord() {
        return BASE_URL + "getDietRecord";
    }

    public static String getDietTotal() {
        return BASE_URL + "getDietTotal";
    }

    public static String getDoctorCommentList() {
        return BASE_URL + "getDoctorCommentList";
    }

    public static String getDoctorInfo() {
        return BASE_URL + "getDoctorInfo";
    }

    /**
     * A separate path from getDoctorInfo. Both URLs are BASE_URL plus a fixed segment with no
     * query string, so any lookup value must be added by the caller.
     */
    public static String getDoctorInfoByEmChatId() {
        return BASE_URL + "getDoctorInfoByEmChatId";
    }

    public static String getDoctorServerInfo() {
        return BASE_URL + "getDoctorServerInfo";
    }

    public static String getDrugFrequency() {
        return BASE_URL + "getDrugFrequency";
    }

    public static String getDrugList() {
        return BASE_URL + "getDrugList";
    }

    /**
     * getDrugList and getDrugListNew are distinct paths; nothing here links them, so each caller
     * picks one.
     */
    public static String getDrugListNew() {
        return BASE_URL + "getDrugListNew";
    }

    public static String getDrugRemind() {
        return BASE_URL + "getDrugRemind";
    }

    public static String getDrugRemindRecord() {
        return BASE_URL + "getDrugRemindRecord";
    }

    public static String getEachMeasurement() {
        return BASE_URL + "getEachMeasurement";
    }

    public static String getEnshrineArticleList() {
        return BASE_URL + "getEnshrineArticleList";
    }

    public static String getExchangeGoods() {
        return BASE_URL + "getExchangeGoods";
    }

    public static String getExemptPostagePrice() {
        return BASE_URL + "getExemptPostagePrice";
    }

    public static String getFollowUpBasicInfo() {
        return BASE_URL + "getFollowUpBasicInfo";
    }

    public static String getFollowUpDetectionInfo() {
        return BASE_URL + "getFollowUpDetectionInfo";
    }

    public static String getFollowUpDiseaseInfo() {
        return BASE_URL + "getFollowUpDiseaseInfo";
    }

    public static String getFollowUpLifeInfo() {
        return BASE_URL + "getFollowUpLifeInfo";
    }

    public static String getGoodsList() {
        return BASE_URL + "getGoodsList";
    }

    public static String getGoodsListByUser() {
        return BASE_URL + "getGoodsListByUser";
    }

    public static String getGoodsTypeList() {
        return BASE_URL + "getGoodsTypeList";
    }

    public static String getGoodsdetail() {
        return BASE_URL + "getGoodsdetail";
    }

    public static String getHeightWeight() {
        return BASE_URL + "getHeightWeight";
    }

    public static String getHemoglobinData() {
        return BASE_URL + "getHemoglobinData";
    }

    public static String getHistoryDrugPlan() {
        return BASE_URL + "getHistoryDrugPlan";
    }

    public static String getHistoryDrugPlanInfo() {
        return BASE_URL + "getHistoryDrugPlanInfo";
    }

    public static String getIncomeList() {
        return BASE_URL + "getIncomeList";
    }

    public static String getIntegralOrderDetail() {
        return BASE_URL + "getIntegralOrderDetail";
    }

    public static String getIntegralOrderList() {
        return BASE_URL + "getIntegralOrderList";
    }

    public static String getInvitationDR() {
        return BASE_URL + "getInvitationDR";
    }

    public static String getLoadUrl() {
        return BASE_URL + "getLoadUrl";
    }

    public static String getLoginOut() {
        return BASE_URL + "getLoginOut";
    }

    public static String getMobileLatestVersion() {
        return BASE_URL + "getMobileLatestVersion";
    }

    public static String getMonthReportList() {
        return BASE_URL + "getMonthReportList";
    }

    public static String getMyDoctors() {
        return BASE_URL + "getMyDoctors";
    }

    public static String getMyServerInfo() {
        return BASE_URL + "getMyServerInfo";
    }

    /**
     * Returns the URL ending in getName, not a stored name.
     */
    public static String getName() {
        return BASE_URL + "getName";
    }

    public static String getOpeningBankList() {
        return BASE_URL + "getOpeningBankList";
    }

    public static String getOrderDetail() {
        return BASE_URL + "getOrderDetail";
    }

    public static String getOrderList() {
        return BASE_URL + "getOrderList";
    }

    public static String getPackageUsage() {
        return BASE_URL + "getPackageUsage";
    }

    public static String getPrescriptionDetails() {
        return BASE_URL + "getPrescriptionDetails";
    }

    public static String getPrescriptionList() {
        return BASE_URL + "getPrescriptionList";
    }

    public static String getProvinces() {
        return BASE_URL + "getProvinces";
    }

    public static String getScoreDetails() {
        return BASE_URL + "getScoreDetails";
    }

    public static String getScoreRecord() {
        return BASE_URL + "getScoreRecord";
    }

    public static String getSellingWellProducts() {
        return BASE_URL + "getSellingWellProducts";
    }

    public static String getServerInfo() {
        return BASE_URL + "getServerInfo";
    }

    public static String getServiceRecord() {
        return BASE_URL + "getServiceRecord";
    }

    public static String getSettlementRecord() {
        return BASE_URL + "getSettlementRecord";
    }

    public static String getSex() {
        return BASE_URL + "getSex";
    }

    public static String getShippingAddressList() {
        return BASE_URL + "getShippingAddressList";
    }

    public static String getShoppingCart() {
        return BASE_URL + "getShoppingCart";
    }

    public static String getShoppingCartGoodsSize() {
        return BASE_URL + "getShoppingCartGoodsSize";
    }

    public static String getSpecialty() {
        return BASE_URL + "getSpecialty";
    }

    public static String getSportEnergyByDay() {
        return BASE_URL + "getSportEnergyByDay";
    }

    public static String getSportList() {
        return BASE_URL + "getSportList";
    }

    public static String getSportRecord() {
        return BASE_URL + "getSportRecord";
    }

    public static String getSportTotal() {
        return BASE_URL + "getSportTotal";
    }

    public static String getSubCategory() {
        return BASE_URL + "getSubCategory";
    }

    public static String getTotalTip() {
        return BASE_URL + "getTotalTip";
    }

    public static String getUserInfo() {
        return BASE_URL + "getUserInfo";
    }

    public static String getUserIntegral() {
        return BASE_URL + "getUserIntegral";
    }

    public static String getVerificationCode() {
        return BASE_URL + "getVerificationCode";
    }

    public static String getVideoCategory() {
        return BASE_URL + "getVideoCategory";
    }

    public static String getVideoEnshrine() {
        return BASE_URL + "getVideoEnshrine";
    }

    public static String getVideoList() {
        return BASE_URL + "getVideoList";
    }

    public static String getVoiceVerificationCode() {
        return BASE_URL + "getVoiceVerificationCode";
    }

    /**
     * getbindFamily and getbindFamilyInfo come after every get path with an upper-case fourth
     * letter, which puts them at the end of the get group.
     */
    public static String getbindFamily() {
        return BASE_URL + "getbindFamily";
    }

    public static String getbindFamilyInfo() {
        return BASE_URL + "getbindFamilyInfo";
    }

    public static String interactionReadMessage() {
        return BASE_URL + "interactionReadMessage";
    }

    public static String isChartRight() {
        return BASE_URL + "isChartRight";
    }

    public static String isCommentRight() {
        return BASE_URL + "isCommentRight";
    }

    public static String modifyMedicineRemind() {
        return BASE_URL + "modifyMedicineRemind";
    }

    /**
     * modifybindFamilyInfo follows modifyMedicineRemind for the same reason: lower-case b sorts
     * after upper-case M.
     */
    public static String modifybindFamilyInfo() {
        return BASE_URL + "modifybindFamilyInfo";
    }

    public static String queryLogistics() {
        return BASE_URL + "queryLogistics";
    }

    public static String recordHits() {
        return BASE_URL + "recordHits";
    }

    public static String reduceFromShoppingCart() {
        return BASE_URL + "reduceFromShoppingCart";
    }

    public static String refund() {
        return BASE_URL + "refund";
    }

    public static String remindDelivery() {
        return BASE_URL + "remindDelivery";
    }

    public static String removeBind() {
        return BASE_URL + "removeBind";
    }

    public static String saveBankUserInfo() {
        return BASE_URL + "saveBankUserInfo";
    }

    public static String saveComment() {
        return BASE_URL + "saveComment";
    }

    public static String saveDiabetesType() {
        return BASE_URL + "saveDiabetesType";
    }

    public static String saveFollowUpBasicInfo() {
        return BASE_URL + "saveFollowUpBasicInfo";
    }

    public static String saveFollowUpDetectionInfo() {
        return BASE_URL + "saveFollowUpDetectionInfo";
    }

    public static String saveFollowUpDiseaseInfo() {
        return BASE_URL + "saveFollowUpDiseaseInfo";
    }

    public static String saveFollowUpLifeInfo() {
        return BASE_URL + "saveFollowUpLifeInfo";
    }

    public static String searchDiet() {
        return BASE_URL + "searchDiet";
    }

    public static String searchDrugInfo() {
        return BASE_URL + "searchDrugInfo";
    }

    public static String searchGoods() {
        return BASE_URL + "searchGoods";
    }

    public static String searchVideoAndAudio() {
        return BASE_URL + "searchVideoAndAudio";
    }

    public static String setAudioEnshrine() {
        return BASE_URL + "setAudioEnshrine";
    }

    public static String setVideoEnshrine() {
        return BASE_URL + "setVideoEnshrine";
    }

    public static String shareRecordList() {
        return BASE_URL + "shareRecordList";
    }

    public static String shareSuccess() {
        return BASE_URL + "shareSuccess";
    }

    /**
     * shareSuccess2 is its own path, not shareSuccess with a parameter; each method returns
     * exactly one fixed URL.
     */
    public static String shareSuccess2() {
        return BASE_URL + "shareSuccess2";
    }

    public static String stopDrugPlan() {
        return BASE_URL + "stopDrugPlan";
    }

    public static String submitIntegralOrder() {
        return BASE_URL + "submitIntegralOrder";
    }

    public static String submitNewIntegralOrder() {
        return BASE_URL + "submitNewIntegralOrder";
    }

    public static String submitOrder() {
        return BASE_URL + "submitOrder";
    }

    public static String updateBloodGlucoseRecord() {
        return BASE_URL + "updateBloodGlucoseRecord";
    }

    public static String updateShippingAddress() {
        return BASE_URL + "updateShippingAddress";
    }

    public static String uploadIdCard() {
        return BASE_URL + "uploadIdCard";
    }

    public static String uploadPhoto() {
        return BASE_URL + "uploadPhoto";
    }

    public static String uploadStep() {
        return BASE_URL + "uploadStep";
    }

    /**
     * wxpay and wxpayjifen close the list because w is the last first letter used; like every
     * method here, they add no parameters or token.
     */
    public static String wxpay() {
        return BASE_URL + "wxpay";
    }

    public static String wxpayjifen() {
        return BASE_URL + "wxpayjifen";
    }
}
