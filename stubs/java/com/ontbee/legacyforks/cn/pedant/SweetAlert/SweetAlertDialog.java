/*
 * Stand-in for the com.ontbee fork of SweetAlertDialog, which no registry serves. It hands on to
 * the served cn.pedant.sweetalert library, keeping the fork's names: its setters return this type
 * and its click listener receives this type.
 */
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.content.Context;

public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }

    @Override
    public SweetAlertDialog setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setCustomImage(int resourceId) {
        super.setCustomImage(resourceId);
        return this;
    }

    @Override
    public SweetAlertDialog showCancelButton(boolean show) {
        super.showCancelButton(show);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        super.setConfirmClickListener(handOn(listener));
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        super.setCancelClickListener(handOn(listener));
        return this;
    }

    private cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener handOn(final OnSweetClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(cn.pedant.SweetAlert.SweetAlertDialog dialog) {
                listener.onClick(SweetAlertDialog.this);
            }
        };
    }
}
