/*
 * Holds the response to a family-binding request: an error message and code, plus a nested record
 * with the family count, the limit and a list of members, each with id, head image and name. The
 * fields are read only through getters and nothing in these classes assigns them, so their values
 * come from outside. errcode reads 0 whenever it was never set.
 */
package com.org.bestcandy.candypatient.modules.bindfamily.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 绑定家人测试json
 * 
 */
public class BindFamilyBean implements Serializable {

	private String errmsg;

    private int errcode;

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrcode() {
        return errcode;
    }
	private FamilyRespVoBean familyRespVO;


		
	public FamilyRespVoBean getFamilyRespVO() {
		return familyRespVO;
	}





	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing BindFamilyBean.
	 * Both counts are kept as strings, so callers must parse them before doing arithmetic.
	 */
	public class FamilyRespVoBean implements Serializable {
		//家人个数
		private String familyCount;
		//家人最大个数
		private String limitCount;
		//家人列表
		private List< FamilyNameRespList> familyNameRespList;
		
		
		public String getFamilyCount() {
			return familyCount;
		}


		public String getLimitCount() {
			return limitCount;
		}


		public List<FamilyNameRespList> getFamilyNameRespList() {
			return familyNameRespList;
		}

   public class FamilyNameRespList implements Serializable{
        //关系id
        private String familyInfoId;
        //家人头像
        private String familyHeadImg;
        //家人姓名
        private String name;

        public String getFamilyInfoId() {
            return familyInfoId;
        }
        public String getFamilyHeadImg() {
            return familyHeadImg;
        }

        public String getName() {
            return name;
        }
    }

	}

	
}
