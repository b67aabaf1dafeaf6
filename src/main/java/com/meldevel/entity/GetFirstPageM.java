/*
 * Serializable home-page payload: login and newcomer flags, a forum address, and a list of inner
 * Version entries. The string flags are turned into booleans by isNewer/isLogin and by
 * Version.canInvest/showDetail, each true only for the exact text "1". Those four methods call
 * equals on the field, so the field must be set before they run.
 */
package com.meldevel.entity;

import java.io.Serializable;
import java.util.List;

public class GetFirstPageM implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Non-static inner class, so each Version keeps a hidden reference to an enclosing
     * GetFirstPageM. It must be created as outer.new Version(), and serializing a Version also
     * serializes that outer object.
     */
    public class Version implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Product-type codes "1" to "4" that the type field can hold; no code in this class compares
	 * against them.
	 */
	public static final String TYPE_XINSHOU = "1";
	public static final String TYPE_HUOQI = "2";
	public static final String TYPE_DINGQI = "3";
	public static final String TYPE_ZIXUAN = "4";

	private String versionID;
	private String name;
	private String interestMinRate;
	private String interestMaxRate;
	/**
	 * "1" means investable; read it through canInvest().
	 */
	private String can_invest;
	private String type;
	private String note;
	private String detail_id;
	private String gotoList;

	public String getVersionID() {
	    return versionID;
	}

	public void setVersionID(String versionID) {
	    this.versionID = versionID;
	}

	public String getName() {
	    return name;
	}

	public void setName(String name) {
	    this.name = name;
	}

	public String getInterestMinRate() {
	    return interestMinRate;
	}

	public void setInterestMinRate(String interestMinRate) {
	    this.interestMinRate = interestMinRate;
	}

	public String getInterestMaxRate() {
	    return interestMaxRate;
	}

	public void setInterestMaxRate(String interestMaxRate) {
	    this.interestMaxRate = interestMaxRate;
	}

	public String getCan_invest() {
	    return can_invest;
	}

	public void setCan_invest(String can_invest) {
	    this.can_invest = can_invest;
	}

	public String getType() {
	    return type;
	}

	public void setType(String type) {
	    this.type = type;
	}

	public String getNote() {
	    return note;
	}

	public void setNote(String note) {
	    this.note = note;
	}

	public String getDetail_id() {
	    return detail_id;
	}

	public void setDetail_id(String detail_id) {
	    this.detail_id = detail_id;
	}

	public String getGotoList() {
	    return gotoList;
	}

	public void setGotoList(String gotoList) {
	    this.gotoList = gotoList;
	}

	/**
	 * True only when can_invest is exactly "1"; "0" or any other text gives false, and an unset
	 * field throws NullPointerException from the equals call.
	 */
	public boolean canInvest() {
	    return can_invest.equals("1");
	}

	/**
	 * Same "1" test applied to gotoList; the field must be set first.
	 */
	public boolean showDetail() {
	    return gotoList.equals("1");
	}

    } // class Version

    private String is_newer;
    private String is_login;
    private String forum_url;
    /**
     * Version entries for the page; null until setList is called.
     */
    private List<Version> list;

    public List<Version> getList() {
	return list;
    }

    public void setList(List<Version> list) {
	this.list = list;
    }

    public String getForum_url() {
	return forum_url;
    }

    public void setForum_url(String forum_url) {
	this.forum_url = forum_url;
    }

    public String getIs_login() {
	return is_login;
    }

    public void setIs_login(String is_login) {
	this.is_login = is_login;
    }

    public String getIs_newer() {
	return is_newer;
    }

    public void setIs_newer(String is_newer) {
	this.is_newer = is_newer;
    }

    /**
     * "1" gives true and anything else false; is_newer must be non-null.
     */
    public boolean isNewer() {
	return is_newer.equals("1");
    }

    /**
     * Same "1" test on is_login; calling it before setIs_login throws NullPointerException.
     */
    public boolean isLogin() {
	return is_login.equals("1");
    }
}
