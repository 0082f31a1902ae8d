/*
 * Refreshes the gift catalogue: refreshGift fetches the list from the server, and refreshGiftList
 * replaces the stored GiftItem rows, gives each gift a local file URI and posts
 * DownloadCreateEvent for files that must be fetched. A failed request changes nothing, and an
 * empty list only republishes the stored items to UserInfoManager.
 */
package com.ksyun.android.ddlive.gift;

import com.ksyun.android.ddlive.bean.business.GiftItem;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryGiftListRsp;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.net.response.KsvcHttpCallback;
import com.ksyun.android.ddlive.net.util.KsvcHttpError;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.MediaUtil;
import com.ksyun.android.ddlive.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GiftManager {
    private static final String FILE = "file://";

    public static void refreshGift(){
        GiftApi.queryGiftList(new KsvcHttpCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse<QueryGiftListRsp> queryGiftListRspResp = BaseParser.parseJsonObject(response,QueryGiftListRsp.class);
                if (queryGiftListRspResp.isSuccess() && queryGiftListRspResp.getRspObject() != null){
                    refreshGiftList(queryGiftListRspResp.getRspObject().getGiftList());
                }
            }

            @Override
            public void onFailure(KsvcHttpError ksvcHttpError) {

            }
        });
    }

    private static void refreshGiftList(List<GiftItem> giftItemList){
        OrmPersistManager ormPersistManager = OrmPersistManager.getInstance();
        List<GiftItem> oldItemList = ormPersistManager.readObjects(GiftItem.class);
        if (Utils.isEmpty(giftItemList)){
            UserInfoManager.setGiftItemList(oldItemList);
        }
        else{
            // Old items are indexed by gift id before the table is wiped, so their versions can
            // still be compared after deleteAllObject.
            HashMap<Long,GiftItem> oldGiftItemList = new HashMap<>();
            for (GiftItem oldItem : oldItemList){
                oldGiftItemList.put(oldItem.getGiftId(),oldItem);
            }
            ormPersistManager.deleteAllObject(GiftItem.class);
            for (GiftItem newGiftItem : giftItemList){
                try{
                    String path = MediaUtil.getGiftDir()+File.separator+newGiftItem.getGiftId()
                            +"."+ FileUtil.getExtension(newGiftItem.getGiftUrl());
                    newGiftItem.setLocalUri(FILE+path);
                    if (!FileUtil.exists(path)){
                        EventBus.getDefault().post(new KsyunEventBus.DownloadCreateEvent(path, newGiftItem.getGiftUrl(), newGiftItem.getGiftId()));
                    }
                    GiftItem oldItem = oldGiftItemList.get(newGiftItem.getGiftId());
                    // A higher server version schedules a download even when the file exists; a
                    // gift new to the list has no old entry and depends only on the existence
                    // check above.
                    if (oldItem != null&& oldItem.getVersion() < newGiftItem.getVersion()){
                        EventBus.getDefault().post(new KsyunEventBus.DownloadCreateEvent(path, newGiftItem.getGiftUrl(), newGiftItem.getGiftId()));
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Gifts the server no longer returns are not saved again, so they drop out of the
            // table; no local file is deleted here.
            UserInfoManager.setGiftItemList(giftItemList);
            ormPersistManager.saveObjects(giftItemList);
        }
    }
}
