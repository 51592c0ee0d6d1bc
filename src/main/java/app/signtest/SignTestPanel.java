/*
 * A debug panel whose layout holds a number field, a text field and send and clear buttons, with
 * one click handler for both buttons. Send trims both fields, checks them, then passes an item
 * built from the id and text to the sign listener from the debug plugin callback; each failed
 * check shows a short toast instead. createView must run before any click, since it assigns the
 * views and sets the button listeners.
 */
package app.signtest;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.tabs.BaseView;

import com.baidu.homework.common.utils.TextUtil;

import debugplugin.DebugPlugin;

import ixridor.SignTestListener;

import app.eldetra.EldeTraItem;
import com.baidu.homework.R;

/**
 * 信号调试面板
 */
public class SignTestPanel extends BaseView implements View.OnClickListener {
    private EditText numberInput;
    private EditText textInput;
    private Button submitButton;
    private Button clearButton;
    private SignTestListener signListener;

    public SignTestPanel(Activity activity) {
        super(activity);
    }


    @Override
    public void release() {

    }

    @Override
    public void createView() {

        root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.debugplugin_fragment_sign_test_panel, null);
        numberInput = root.findViewById(R.id.et_input_number);
        textInput = root.findViewById(R.id.et_content_message);
        submitButton = root.findViewById(R.id.bt_test_send);
        clearButton = root.findViewById(R.id.bt_test_clear);
        submitButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.bt_test_send){
            String numberStr = numberInput.getText().toString().trim();
            String text = textInput.getText().toString().trim();
            // Looked up on every send rather than once, so a listener registered after the panel
            // was built is still used.
            signListener = DebugPlugin.getInstance().getDebugCallback().getSignListener();
            // Text is checked first, so with both fields empty only the empty-content toast
            // appears; trimming makes whitespace-only input count as empty.
            if (TextUtil.isEmpty(text)) {
                Toast.makeText(clearButton.getContext(),"内容为空",Toast.LENGTH_SHORT).show();
                return;
            }
            // isDigitsOnly("") is true, so an empty field must be rejected separately
            if(TextUtils.isEmpty(numberStr) || !TextUtils.isDigitsOnly(numberStr)){
                Toast.makeText(clearButton.getContext(),"请输入数字",Toast.LENGTH_SHORT).show();
                return;
            }
            int id;
            // Digits alone do not guarantee an int: "99999999999" passes the digit check but
            // overflows, so parseInt throws and the same toast is shown.
            try {
                id = Integer.parseInt(numberStr);
            } catch (NumberFormatException e) {
                Toast.makeText(clearButton.getContext(),"请输入数字",Toast.LENGTH_SHORT).show();
                return;
            }
            if(signListener != null){
                EldeTraItem item = new EldeTraItem(id,text);
                signListener.onSignTest(item);
            } else {
                Toast.makeText(clearButton.getContext(),"请初始化 SignRequest",Toast.LENGTH_SHORT).show();

            }
        } else if(v.getId() == R.id.bt_test_clear){
            numberInput.setText("");
            textInput.setText("");
        }

    }



}
