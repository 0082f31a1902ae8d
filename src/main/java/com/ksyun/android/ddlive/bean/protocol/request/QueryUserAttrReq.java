/*
 * Request body holding two integer id lists, both passed by reference.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import java.util.ArrayList;
import java.util.List;

public class QueryUserAttrReq {

    List<Integer> OpenIdList = new ArrayList<>();

    List<Integer> AttrIdList = new ArrayList<>();

    /**
     * Replaces the empty default lists with the caller's references, so a null argument leaves
     * that field null and later edits to the passed list show through here.
     */
    public QueryUserAttrReq(List<Integer> openIdList, List<Integer> attrIdList) {
        OpenIdList = openIdList;
        AttrIdList = attrIdList;
    }

    public List<Integer> getOpenIdList() {
        return OpenIdList;
    }

    public void setOpenIdList(List<Integer> openIdList) {
        OpenIdList = openIdList;
    }

    public List<Integer> getAttrIdList() {
        return AttrIdList;
    }

    public void setAttrIdList(List<Integer> attrIdList) {
        AttrIdList = attrIdList;
    }
}
