/*
 * Edits the user's nickname, starting from the "name" extra passed to start. Saving rejects an
 * empty name with a toast and otherwise sends the name to the repository. On success it posts a
 * TextHolder carrying the new name on the default EventBus so subscribers can pick it up, then
 * closes. A failed request only hides the loader and keeps the screen open for another try.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.InputEditText;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.PersonRepository;
import com.calverex.personmodule.data.holder.TextHolder;

import org.greenrobot.eventbus.EventBus;

public class MineFixNameActivity extends BaseActivity implements View.OnClickListener {


    private InputEditText nameInput;
    private TextView saveButton;
    private String currentName;

    public static void start(Context context, String name) {
        Intent intent = new Intent(context, MineFixNameActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        // Read once here, and initData later copies it into the input.
        currentName = getIntent().getStringExtra("name");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fix_name;
    }

    @Override
    protected void initData(Bundle bundle) {
        saveButton = this.findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);
        nameInput = this.findViewById(R.id.input_name);
        nameInput.setText(currentName);
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.tv_save) {
            onSave();
        }
    }

    private void onSave() {
        // Declared final so the callback posts the exact name that was sent, not whatever the
        // input holds when the reply arrives.
        final String name = nameInput.getText();
        // An empty name shows a toast and sends nothing.
        if ("".equals(name)) {
            ToastUtils.showLong(getResString(R.string.mine_input_name));
        } else {
            showLoading();
            PersonRepository.getInstance().updateNickname(name, new ResultCallback<String>() {
                @Override
                public void onSuccess(BaseBean<String> bean) {
                    hideLoading();
                    ToastUtils.showLong("修改成功");
                    EventBus.getDefault().post(new TextHolder(name));
                    finish();
                }

                @Override
                public void onFailure(String msg, int code) {
                    hideLoading();
                }
            });

        }
    }
}
