/*
 * Builds a centred dialog with a close button and an optional image. Callers set the image, URL
 * and title first, because onCreate reads them when the dialog is first created. The window width
 * is a share of the screen width, and the image is stretched to that width with its aspect ratio
 * kept. Tapping the image dismisses the dialog and opens WebViewActivity with the URL and title.
 */
package com.arcsoft.closeli.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.arcsoft.closeli.WebViewActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

public class GiftDialog extends Dialog {
    public GiftDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_gift, null);

        layout.findViewById(R.id.iv_content);

        // The iv_cancel image only dismisses the dialog.
        ImageView ivCount = (ImageView) layout.findViewById(R.id.iv_cancel);
        ivCount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GiftDialog.this.dismiss();
            }
        });
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // This local shadows the context field, so sizing uses getContext() while the image click
        // starts the activity from the field.
        Context context = getContext();
        if (DeviceUtils.isPhone(context)) {
            // Integer arithmetic, multiplying first: a 1080 px wide phone gives 810 px, while a
            // 1920 px wide tablet gives 2/5 of that, 768 px.
            params.width = context.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        } else {
            params.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 5;
        }
        window.setAttributes(params);

        // Without an image, iv_content keeps its layout default and gets no click handler, so url
        // and dialogTitle go unused.
        if (image == null) {
            return;
        }
        ImageView ivContent = (ImageView) layout.findViewById(R.id.iv_content);
        ivContent.setImageBitmap(image);
        ivContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GiftDialog.this.dismiss();
                Intent intent = new Intent(GiftDialog.this.context, WebViewActivity.class);
                intent.putExtra("com.closeli.ipc.stb.gzgd..url", url);
                intent.putExtra("com.closeli.ipc.stb.gzgd..title", dialogTitle);
                intent.putExtra("com.closeli.ipc.stb.gzgd..changetitle", false);
                GiftDialog.this.context.startActivity(intent);
            }
        });
        LinearLayout.LayoutParams paramsImage = (LinearLayout.LayoutParams) ivContent.getLayoutParams();
        paramsImage.width = params.width;
        // Keeps the bitmap's aspect ratio: width 810 with a 400x300 image gives 810*300/400 = 607
        // px.
        paramsImage.height = paramsImage.width * image.getHeight() / image.getWidth();
        ivContent.setLayoutParams(paramsImage);

    }

    public void setDialogTitle(String title) {
        this.dialogTitle = title;
    }

    /**
     * @param url
     *            the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param image
     *            the image to set
     */
    public void setImage(Bitmap image) {
        this.image = image;
    }

    private Bitmap image;
    Context context;
    String url;
    String dialogTitle;
}
