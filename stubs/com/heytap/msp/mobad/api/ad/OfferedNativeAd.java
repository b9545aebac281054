/*
 * Part of the stand-in for the channel's ad service (com.heytap.msp.mobad.api): one native ad
 * from what AdStock was offered.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;

import java.util.ArrayList;
import java.util.List;

class OfferedNativeAd implements INativeAdvanceData {
    private final String[] fields;
    private final int offer = AdStock.offerCount;
    private INativeAdvanceInteractListener listener;

    OfferedNativeAd(String[] fields) {
        this.fields = fields;
    }

    @Override
    public boolean isAdValid() {
        return offer == AdStock.offerCount;
    }

    @Override
    public String getTitle() {
        return fields[0];
    }

    @Override
    public String getDesc() {
        return fields[1];
    }

    @Override
    public List<INativeAdFile> getImgFiles() {
        List<INativeAdFile> files = new ArrayList<>();
        if (fields[2] != null) {
            files.add(file(fields[2]));
        }
        return files;
    }

    @Override
    public INativeAdFile getLogoFile() {
        return fields[3] == null ? null : file(fields[3]);
    }

    @Override
    public String getClickBnText() {
        return fields[4];
    }

    @Override
    public void setInteractListener(INativeAdvanceInteractListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }
        if (listener != null) {
            listener.onShow();
        }
    }

    private static INativeAdFile file(final String url) {
        return new INativeAdFile() {
            @Override
            public String getUrl() {
                return url;
            }
        };
    }
}
