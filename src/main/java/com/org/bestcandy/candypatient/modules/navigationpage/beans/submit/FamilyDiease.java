/*
 * Plain getter and setter holder that pairs a family disease id with a relationship string. The
 * setters store whatever they get, including null, with no checks.
 */
package com.org.bestcandy.candypatient.modules.navigationpage.beans.submit;

/**
 * 家族病史
 *
 */
public class FamilyDiease {

	/**
	 * 病史id
	 */
	private String familyDiseaseId;
	/**
	 * 关系
	 */
	private String relationship;
	
	public String getFamilyDiseaseId() {
		return familyDiseaseId;
	}
	public void setFamilyDiseaseId(String familyDiseaseId) {
		this.familyDiseaseId = familyDiseaseId;
	}
	public String getRelationship() {
		return relationship;
	}
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
}
