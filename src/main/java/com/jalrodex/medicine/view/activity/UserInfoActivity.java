/*
 * Shows the profile through a UserInfoPresenter and turns a returned picture into an avatar
 * upload. setInfo runs on creation and again on every resume. onActivityResult copies the camera
 * file or the gallery item into the presenter's fileCropUri file, then asks for an upload token
 * with that file's path.
 */
package com.jalrodex.medicine.view.activity;

import android.content.Intent;
import android.net.Uri;

import com.jalrodex.medicine.R;
import com.jalrodex.medicine.presenter.UserInfoPresenter;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import library.tools.ToastUtil;
import library.view.BaseActivity;

/**
 * The profile: avatar (camera 161 or gallery 160, then uploaded), nickname, gender and the
 * address list.
 */
public class UserInfoActivity extends BaseActivity<UserInfoPresenter> {

    @Override
    protected Class<UserInfoPresenter> getViewModelClass() {
        return UserInfoPresenter.class;
    }

    @Override
    protected void initData() {
        viewModel.setInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A nickname changed on the edit screen shows on return.
        viewModel.setInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    /**
     * The taken or picked picture is copied to fileCropUri and uploaded from there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than a successful gallery (160) or camera (161) result stops here,
        // including a cancelled pick.
        if (resultCode != RESULT_OK || (requestCode != 160 && requestCode != 161)) {
            return;
        }
        // A camera result is read from the presenter's fileUri file. A gallery result carries its
        // Uri in data, and a null data or Uri ends the method.
        Uri source = requestCode == 161 ? Uri.fromFile(viewModel.fileUri) : data == null ? null : data.getData();
        if (source == null) {
            return;
        }
        // Both streams are closed even when the copy fails. Any exception shows the permission
        // toast and returns before the upload starts.
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(viewModel.fileCropUri)) {
            byte[] buf = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read reports the end. For example, a 20000-byte
            // file is written as 8192, 8192 and 3616 bytes.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            ToastUtil.showShort("请检查您的相册和读写权限");
            return;
        }
        // cropImageUri is set only after the copy has finished without an exception.
        viewModel.cropImageUri = Uri.fromFile(viewModel.fileCropUri);
        viewModel.getUpLoadToken(viewModel.fileCropUri.getPath());
    }
}
