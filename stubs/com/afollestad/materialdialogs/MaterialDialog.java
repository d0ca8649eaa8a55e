// Stand-in for the Material Dialogs library: a Dialog built in code from the Builder's title,
// content, colours, up to three buttons and an optional text input.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, which inflates its own themed layout and button views with its own ids, this
 * builds plain framework views in the constructor and gives them framework ids such as
 * android.R.id.button1.
 */
public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    private final Builder builder;
    private final Button[] buttons = new Button[3];
    private EditText inputView;

    MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        Context context = builder.context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 3);
        addText(root, builder.title, builder.titleColor, 20, android.R.id.title);
        addText(root, builder.content, builder.contentColor, 16, android.R.id.message);
        if (builder.inputCallback != null) {
            inputView = new EditText(context);
            inputView.setId(android.R.id.edit);
            inputView.setInputType(builder.inputType);
            inputView.setHint(builder.inputHint);
            inputView.setText(builder.inputPrefill);
            root.addView(inputView);
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.END);
        root.addView(row);
        int[] ids = {android.R.id.button1, android.R.id.button3, android.R.id.button2};
        for (DialogAction action : new DialogAction[] {DialogAction.NEUTRAL, DialogAction.NEGATIVE, DialogAction.POSITIVE}) {
            int i = action.ordinal();
            if (builder.buttonTexts[i] == null) {
                continue;
            }
            Button button = new Button(context, null, android.R.attr.borderlessButtonStyle);
            button.setId(ids[i]);
            button.setText(builder.buttonTexts[i]);
            if (builder.buttonColors[i] != 0) {
                button.setTextColor(builder.buttonColors[i]);
            }
            button.setOnClickListener(v -> onButton(action));
            buttons[i] = button;
            row.addView(button);
        }
        setContentView(root);
    }

    private void addText(LinearLayout root, CharSequence text, int color, int sizeSp, int id) {
        if (text == null) {
            return;
        }
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(text);
        view.setTextSize(sizeSp);
        if (color != 0) {
            view.setTextColor(color);
        }
        view.setPadding(0, 0, 0, (int) (12 * getContext().getResources().getDisplayMetrics().density));
        root.addView(view);
    }

    private void onButton(DialogAction action) {
        if (action == DialogAction.POSITIVE && inputView != null) {
            builder.inputCallback.onInput(this, inputView.getText());
        }
        SingleButtonCallback callback = builder.callbacks[action.ordinal()];
        if (callback != null) {
            callback.onClick(this, action);
        }
        dismiss();
    }

    /**
     * Returns null for a button that was given no text, where the library returns its button view,
     * hidden.
     */
    public Button getActionButton(DialogAction action) {
        return buttons[action.ordinal()];
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private int titleColor;
        private int contentColor;
        private final CharSequence[] buttonTexts = new CharSequence[3];
        private final int[] buttonColors = new int[3];
        private final SingleButtonCallback[] callbacks = new SingleButtonCallback[3];
        private int inputType = 1;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int resId) {
            title = context.getText(resId);
            return this;
        }

        public Builder titleColorRes(int resId) {
            titleColor = context.getColor(resId);
            return this;
        }

        public Builder content(int resId) {
            return content(context.getText(resId));
        }

        public Builder content(CharSequence text) {
            content = text;
            return this;
        }

        public Builder contentColorRes(int resId) {
            contentColor = context.getColor(resId);
            return this;
        }

        private Builder button(DialogAction action, int textRes, int colorRes, SingleButtonCallback callback) {
            int i = action.ordinal();
            if (textRes != 0) {
                buttonTexts[i] = context.getText(textRes);
            }
            if (colorRes != 0) {
                buttonColors[i] = context.getColor(colorRes);
            }
            if (callback != null) {
                callbacks[i] = callback;
            }
            return this;
        }

        public Builder positiveText(int resId) {
            return button(DialogAction.POSITIVE, resId, 0, null);
        }

        public Builder positiveColorRes(int resId) {
            return button(DialogAction.POSITIVE, 0, resId, null);
        }

        public Builder negativeText(int resId) {
            return button(DialogAction.NEGATIVE, resId, 0, null);
        }

        public Builder negativeColorRes(int resId) {
            return button(DialogAction.NEGATIVE, 0, resId, null);
        }

        public Builder neutralText(int resId) {
            return button(DialogAction.NEUTRAL, resId, 0, null);
        }

        public Builder neutralColorRes(int resId) {
            return button(DialogAction.NEUTRAL, 0, resId, null);
        }

        public Builder onPositive(SingleButtonCallback callback) {
            return button(DialogAction.POSITIVE, 0, 0, callback);
        }

        public Builder onNegative(SingleButtonCallback callback) {
            return button(DialogAction.NEGATIVE, 0, 0, callback);
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            return button(DialogAction.NEUTRAL, 0, 0, callback);
        }

        public Builder inputType(int type) {
            inputType = type;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            inputHint = hint;
            inputPrefill = prefill;
            inputCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
