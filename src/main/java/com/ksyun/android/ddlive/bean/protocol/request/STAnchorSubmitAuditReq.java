/*
 * Request body gathering an anchor's name, contact details, agent id, id-card value and a url, all
 * filled in one constructor call and open to later edits through getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STAnchorSubmitAuditReq {

	public String TureName;

	public String AnchorQQ;

	public String Phone;

	/**
	 * Unlike the other fields this one is private, so outside code reaches it only through
	 * getAgentId and setAgentId.
	 */
	private int AgentId;

	public String AnchorIDCard;

	public String Url;


	public STAnchorSubmitAuditReq(String tureName, String anchorQQ, String phone, int agentId, String anchorIDCard, String url) {
		TureName = tureName;
		AnchorQQ = anchorQQ;
		Phone = phone;
		AgentId = agentId;
		AnchorIDCard = anchorIDCard;
		Url = url;
	}

	public int getAgentId() {
		return AgentId;
	}

	public void setAgentId(int agentId) {
		AgentId = agentId;
	}

	public String getTureName() {
		return TureName;
	}

	public void setTureName(String tureName) {
		TureName = tureName;
	}

	public String getAnchorQQ() {
		return AnchorQQ;
	}

	public void setAnchorQQ(String anchorQQ) {
		AnchorQQ = anchorQQ;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getAnchorIDCard() {
		return AnchorIDCard;
	}

	public void setAnchorIDCard(String anchorIDCard) {
		AnchorIDCard = anchorIDCard;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
