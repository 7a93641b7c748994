// Stand-in for the app's common title bar: a back button that calls onLeftClicked.
package com.weltetia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

public class TempTitle extends LinearLayout {
    private TitleClickListener listener;

    public interface TitleClickListener {
        void onLeftClicked();

        void onRightClicked();
    }

    public TempTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button back = new Button(context);
        back.setText("Back");
        back.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftClicked();
            }
        });
        addView(back);
    }

    public void setOnTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }
}
