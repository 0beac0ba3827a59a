// Stand-in for the QMUI library's message dialog: a title, a message and a row of action
// buttons; built and shown by a_2.a_3.c().
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class a_2 extends Dialog {

    a_2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Builder. */
    public static class a_3 {
        private final Context context;
        private String title;
        private CharSequence message;
        private final List<String> actionTexts = new ArrayList<>();
        private final List<b_2.a_2> actionListeners = new ArrayList<>();

        public a_3(Context context) {
            this.context = context;
        }

        public a_3 a(String title) {
            this.title = title;
            return this;
        }

        public a_3 a(CharSequence message) {
            this.message = message;
            return this;
        }

        public a_3 a(String text, b_2.a_2 listener) {
            actionTexts.add(text);
            actionListeners.add(listener);
            return this;
        }

        /** Builds and shows the dialog. */
        public a_2 c() {
            final a_2 dialog = new a_2(context);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            // The dialog is built from plain platform views, while QMUI's dialog uses its own
            // styled layout and dialog theme.
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            root.addView(titleView);
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, padding, 0, padding);
            root.addView(messageView);
            LinearLayout actions = new LinearLayout(context);
            actions.setGravity(Gravity.END);
            for (int i = 0; i < actionTexts.size(); i++) {
                final int index = i;
                Button button = new Button(context);
                button.setText(actionTexts.get(i));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListeners.get(index).a(dialog, index);
                    }
                });
                actions.addView(button);
            }
            root.addView(actions);
            dialog.setContentView(root);
            dialog.show();
            return dialog;
        }
    }
}
