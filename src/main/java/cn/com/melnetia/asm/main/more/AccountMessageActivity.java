/*
 * Shows the signed-in user's profile and lets them edit it one field at a time. The working
 * AccountBean lives in the account field and in ACache under the key "account"; each edit dialog
 * writes the new value into the bean, stores it in the cache, and then calls saveAccount, which
 * reads the bean back from the cache and sends it through RegulationApi.updateUserInfo. Avatar
 * changes go from the popup to the gallery (request 120) or CameraActivity (121), then to the
 * system crop screen (122), then to compression, uploadFile and setUserPicture. After that,
 * loadAccount refreshes the cache and rebuilds the views. onResume also calls loadAccount, so
 * every return to this screen reloads the profile.
 */
package cn.com.melnetia.asm.main.more;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.openlibrary.asimplecache.ACache;
import cn.com.melnetia.asm.NewArchitectureApplication;
import cn.com.melnetia.asm.R;
import cn.com.melnetia.asm.base.ThemeActivity;
import cn.com.melnetia.asm.bean.AccountBean;
import cn.com.melnetia.asm.callback.ValueCallback2;
import cn.com.melnetia.asm.imageloader.ImageCompressor;
import cn.com.melnetia.asm.imageloader.ImageLoader2;
import cn.com.melnetia.asm.main.util.RegulationApi;
import cn.com.melnetia.asm.util.ActivityStack;
import cn.com.melnetia.asm.util.AlertDialogUtils;
import cn.com.melnetia.asm.util.DateUtils;
import cn.com.melnetia.asm.util.FileUtils;
import cn.com.melnetia.asm.util.PopupMenu;
import cn.com.melnetia.asm.util.ToastHelper;
import cn.com.melnetia.asm.util.UserSession;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.squareup.leakcanary.RefWatcher;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 个人中心
 *
 */
@Route(path = "/ui/update_account")
public class AccountMessageActivity extends ThemeActivity implements OnClickListener,
    EasyPermissions.PermissionCallbacks {
  /**
   * Set to true whenever a gallery or camera flow starts. A crop result uploads only while it is
   * true, and clears it first, so one flow leads to at most one upload. Because the field is
   * static, it is shared by every instance of this activity.
   */
  public static boolean uploadPending = false;
  private RelativeLayout headerPictureLayout;
  private CircleImageView headerPicture;
  private ImageView backButton;
  private TextView titleView;
  private RelativeLayout usernameLayout;
  private TextView usernameView;
  private RelativeLayout phoneLayout;
  private TextView phoneView;
  private RelativeLayout sexLayout;
  private TextView sexView;
  private RelativeLayout emailLayout;
  private TextView emailView;
  private RelativeLayout qqLayout;
  private TextView qqView;
  private RelativeLayout induLayout;
  private TextView induView;
  private RelativeLayout unitLayout;
  private TextView unitView;
  private RelativeLayout positionLayout;
  private TextView positionView;
  /**
   * Always this activity, assigned in onCreate. It is used as the context for dialogs, cache
   * access, toasts and startActivityForResult.
   */
  private Activity activity;
  /**
   * Working copy of the profile, read from the cache in onCreate and replaced whenever loadAccount
   * succeeds. It is null if the cache has no entry. initViews checks for null; the edit dialogs do
   * not, so onClick wraps them in a try.
   */
  private AccountBean account;
  private TextView birthdayView;
  private ProgressDialog progressDialog;
  /**
   * Popup labels. The popup handler compares the tapped text with these entries: index 0 calls
   * pickPhoto and index 1 calls takePhoto. Changing a label changes both what is shown and how
   * taps are routed.
   */
  private String[] photoNames = {"选择照片", "拍照"};
  /**
   * Created in setupSourcePopup during onCreate and null before that, which is why onBackPressed
   * and onResume check it.
   */
  PopupMenu sourcePopup;
  private RelativeLayout toolbarLayout;
  private RelativeLayout contentLayout;
  private Activity popupHost;
  /**
   * File URI handed to the crop activity as its output. It must survive from starting the crop
   * until the 122 result arrives, where it is resolved back to a path.
   */
  private Uri cropOutputUri;
  private File captureFile;
  /**
   * Rotation reported by CameraActivity in the "degree" extra. It is reset to 0 at the start of
   * every onActivityResult.
   */
  private int photoDegree;
  private boolean photoFlag;
  /**
   * Selection held by the sex dialog until its confirm button copies it into account.
   */
  private String pendingSex;
  /**
   * The dialog most recently shown. Each dialog's cancel button cancels whatever this holds, which
   * is the dialog just opened.
   */
  Dialog dialog;

  public AccountMessageActivity() {
    this.sourcePopup = null;
    this.photoDegree = 0;
    this.photoFlag = false;
  }

  /**
   * Looks up this package through PackageManager and returns its targetSdkVersion, or 0 when the
   * lookup throws NameNotFoundException.
   */
  private static int getTargetSdkVersion(Context context) {
    PackageInfo packageInfo;
    int targetSdkVersion = 0;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(
              context.getPackageName(), 0
      );
      targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return targetSdkVersion;
  }

  private void pickPhoto() {
    Intent thisIntent;
    if (Build.VERSION.SDK_INT < 19) {
      thisIntent = new Intent(Intent.ACTION_GET_CONTENT);
      thisIntent.setType("image/*");
    } else {
      thisIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
    this.activity.startActivityForResult(thisIntent, 120);
    uploadPending = true;
  }

  /**
   * Needs UserSession.isCameraAvailable, otherwise only a toast is shown. uploadPending is set
   * before the permission checks so it is already true if the camera is started later from
   * onPermissionsGranted.
   */
  private void takePhoto() {
    if (UserSession.isCameraAvailable()) {
      uploadPending = true;
      // The && short-circuits, so camera permission is asked only once storage is granted. If
      // either check returns false, a request is pending and the camera is started from
      // onPermissionsGranted instead of here.
      if (requestStoragePermission() && requestCameraPermission()) {
        Intent cameraIntent = new Intent(this.activity,
                CameraActivity.class);
        cameraIntent.putExtra("CAMERA_SELECT", 1);
        this.activity.startActivityForResult(cameraIntent, 121);
      }
    } else {
      ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(),
              getString(R.string.str_cant_use_takephoto)
      );
    }
  }

  /**
   * Opens a chooser with three rows. Each row's marker icon is shown only when that row is the
   * selection, and tapping a row updates pendingSex and the markers. Confirming copies pendingSex
   * into account, sexView and the cache, then calls saveAccount.
   */
  private void showSexDialog(String sex) {
    final ImageView iv_baomi;
    final ImageView iv_man;
    final ImageView iv_woman;
    View rootView = LayoutInflater.from(this).inflate(R.layout.layout_edit_sex_new,
            this.contentLayout, false
    );
    iv_baomi = (ImageView) rootView.findViewById(R.id.iv_sex_baomi_updateprop);
    iv_man = (ImageView) rootView.findViewById(R.id.iv_sex_man_updateprop);
    iv_woman = (ImageView) rootView.findViewById(R.id.iv_sex_woman_updateprop);
    // The starting selection follows the current value. For example, "男" shows iv_man and keeps
    // pendingSex as "男". An empty value, "未设置", or any other text such as "X" hides all three
    // markers and sets pendingSex to "保密", so confirming without a tap saves "保密".
    if (!TextUtils.isEmpty(sex) && !sex.equalsIgnoreCase("未设置")) {
      this.pendingSex = sex;
      if (sex.equalsIgnoreCase("男")) {
        iv_man.setVisibility(View.VISIBLE);
        iv_woman.setVisibility(View.GONE);
        iv_baomi.setVisibility(View.GONE);
      } else if (sex.equalsIgnoreCase("女")) {
        iv_man.setVisibility(View.GONE);
        iv_woman.setVisibility(View.VISIBLE);
        iv_baomi.setVisibility(View.GONE);
      } else if (sex.equalsIgnoreCase("保密")) {
        iv_baomi.setVisibility(View.VISIBLE);
        iv_man.setVisibility(View.GONE);
        iv_woman.setVisibility(View.GONE);
      } else {
        iv_baomi.setVisibility(View.GONE);
        iv_man.setVisibility(View.GONE);
        iv_woman.setVisibility(View.GONE);
        this.pendingSex = "保密";
      }
    } else {
      iv_man.setVisibility(View.GONE);
      iv_woman.setVisibility(View.GONE);
      iv_baomi.setVisibility(View.GONE);
      this.pendingSex = "保密";
    }
    final RelativeLayout rl_baomi = (RelativeLayout) rootView.findViewById(R.id.rl_sex_baomi_updateprop);
    rootView.findViewById(R.id.rl_sex_baomi_mid_updateprop);
    RelativeLayout rl_man = (RelativeLayout) rootView.findViewById(R.id.rl_sex_man_updateprop);
    RelativeLayout rl_woman = (RelativeLayout) rootView.findViewById(R.id.rl_sex_woman_updateprop);
    rl_man.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        AccountMessageActivity.this.pendingSex = "男";
        iv_man.setVisibility(View.VISIBLE);
        iv_woman.setVisibility(View.GONE);
        iv_baomi.setVisibility(View.GONE);
      }
    });
    rl_woman.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        AccountMessageActivity.this.pendingSex = "女";
        iv_man.setVisibility(View.GONE);
        iv_woman.setVisibility(View.VISIBLE);
        iv_baomi.setVisibility(View.GONE);
      }
    });
    rl_baomi.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        AccountMessageActivity.this.pendingSex = "保密";
        iv_man.setVisibility(View.GONE);
        iv_woman.setVisibility(View.GONE);
        iv_baomi.setVisibility(View.VISIBLE);
      }
    });
    dialog = AlertDialogUtils.showDialog(this.activity, "请选择性别", -1, rootView, null, getString(R.string.str_sure), getString(R.string.str_cancel), new OnClickListener() {
      public void onClick(View v) {
        // pendingSex is non-empty after every branch above, so confirming always saves.
        if (!TextUtils.isEmpty(AccountMessageActivity.this.pendingSex)) {
          AccountMessageActivity.this.account.user_sex = AccountMessageActivity.this.pendingSex;
          AccountMessageActivity.this.sexView.setText(AccountMessageActivity.this.account.user_sex);
          // The cache must be written before saveAccount, because saveAccount replaces account
          // with the cached copy. Without this put, the server would receive the old value. The
          // other edit dialogs and onActivityResult follow the same order.
          ACache.get(AccountMessageActivity.this.activity).put("account", AccountMessageActivity.this.account);
          UserSession.hideLoading();
          AccountMessageActivity.this.saveAccount();
        }

      }
    }, new OnClickListener() {
      public void onClick(View v) {
        dialog.cancel();
      }
    }, true);
  }

  /**
   * A String result is shown as a toast. On an Object result, the callback's data is ignored:
   * account is reread from the cache, the views are rebuilt with initViews, and bindPushAlias is
   * called. onComplete hides the loading indicator that uploadAvatar or saveAccount showed.
   */
  private void loadAccount() {
    RegulationApi.loadAccount(new ValueCallback2() {
      public void onResult(String data) {
        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), data);
      }

      public void onResult(Object data) {
        AccountMessageActivity.this.account = (AccountBean) ACache
                .get(NewArchitectureApplication.getAppContext()).getAsObject("account");
        AccountMessageActivity.this.initViews();
        NewArchitectureApplication.bindPushAlias();
      }

      public void onComplete() {
        UserSession.hideLoading();
      }
    });
  }

  /**
   * Pre-fills the input unless the current email is empty or "未设置". On confirm, the trimmed text
   * must be non-empty and match the pattern below before it is saved; otherwise a toast is shown
   * and nothing changes.
   */
  private void showEmailDialog(final String contentEmail) {
    View rootView = LayoutInflater.from(this).inflate(R.layout.layout_edit_email_new,
            this.contentLayout, false
    );
    final EditText editTextDialogEmailInput = (EditText) rootView
            .findViewById(R.id.editTextDialogEmailInput);
    if (!TextUtils.isEmpty(contentEmail) && !contentEmail.equalsIgnoreCase("未设置")) {
      editTextDialogEmailInput.setText(contentEmail);
    }
    dialog = AlertDialogUtils.showDialog(this.activity, "请设置邮箱地址", -1, rootView, null, getString(R.string.str_sure), getString(R.string.str_cancel), new OnClickListener() {
      public void onClick(View v) {
        String resultEmail = editTextDialogEmailInput.getText().toString().trim();
        boolean emailRight = resultEmail.matches("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        if (!TextUtils.isEmpty(resultEmail) && emailRight) {
          AccountMessageActivity.this.account.user_email = resultEmail;
          AccountMessageActivity.this.emailView.setText(AccountMessageActivity.this.account.user_email);
          ACache.get(AccountMessageActivity.this.activity).put("account", AccountMessageActivity.this.account);
          UserSession.hideLoading();
          AccountMessageActivity.this.saveAccount();
        } else {
          ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), AccountMessageActivity.this.getString(R.string.str_email_must_be_right));
        }

      }
    }, new OnClickListener() {
      public void onClick(View v) {
        dialog.cancel();
      }
    }, true);
    // Focus is requested now, but the keyboard is asked for 200 ms later from the Timer's own
    // thread, after showDialog has returned.
    editTextDialogEmailInput.requestFocus();
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      public void run() {
        UserSession.showKeyboard(AccountMessageActivity.this, editTextDialogEmailInput);
      }
    }, 200);
  }

  /**
   * Always sends the cached bean, not the in-memory one, so callers must put their change into the
   * cache first. An Object result means success and a String result means failure; each shows its
   * own toast.
   */
  private void saveAccount() {
    this.account = (AccountBean) ACache
            .get(NewArchitectureApplication.getAppContext()).getAsObject("account");
    UserSession.showLoading();
    ToastHelper.getInstance().showText(this.activity, "更新用户资料");
    RegulationApi.updateUserInfo(this.account, new ValueCallback2() {
      public void onResult(Object data) {
        ToastHelper.getInstance().showText(AccountMessageActivity.this.activity,
                AccountMessageActivity.this
                        .getResources()
                        .getString(R.string.str_op_success)
        );
      }

      public void onResult(String data) {
        ToastHelper.getInstance().showText(AccountMessageActivity.this.activity,
                AccountMessageActivity.this
                        .getResources()
                        .getString(R.string.str_op_failed)
        );
      }

      public void onComplete() {
      }
    });
  }

  /**
   * Empty or whitespace-only input is ignored without a message. Otherwise the trimmed text
   * becomes account.name and goes through the usual cache-then-save order.
   */
  private void showUsernameDialog(final String contentName) {
    View rootView = LayoutInflater.from(this)
            .inflate(R.layout.layout_edit_username_new, contentLayout, false
            );
    final EditText editTextDialogUserInput = (EditText) rootView
            .findViewById(R.id.editTextDialogUserInput);
    if (!TextUtils.isEmpty(contentName) && !contentName.equalsIgnoreCase("未设置")) {
      editTextDialogUserInput.setText(contentName);
    }
    dialog = AlertDialogUtils.showDialog(this.activity, "请设置用户名", -1, rootView, null, getString(R.string.str_sure), getString(R.string.str_cancel), new View.OnClickListener() {
      public void onClick(View v) {
        String resultname = editTextDialogUserInput.getText().toString().trim();
        if (!TextUtils.isEmpty(resultname)) {
          AccountMessageActivity.this.account.name = resultname;
          AccountMessageActivity.this.usernameView.setText(AccountMessageActivity.this.account.name);
          ACache.get(AccountMessageActivity.this.activity).put("account", AccountMessageActivity.this.account);
          UserSession.hideLoading();
          AccountMessageActivity.this.saveAccount();
        }

      }
    }, new View.OnClickListener() {
      public void onClick(View v) {
        dialog.cancel();
      }
    }, true);
    editTextDialogUserInput.requestFocus();
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      public void run() {
        UserSession.showKeyboard(AccountMessageActivity.this, editTextDialogUserInput);
      }
    }, 200);
  }

  /**
   * Called from onCreate and again after every successful loadAccount. Each call re-finds the
   * views, resets their listeners and text from account, and loads the avatar only when
   * user_picture is non-empty. With a null account, most rows show "未設置"-style placeholders:
   * username shows an empty string and the others show "未设置".
   */
  private void initViews() {
    this.headerPictureLayout = (RelativeLayout) findViewById(R.id.rl_account_header_picture);
    this.headerPictureLayout.setOnClickListener(this);
    this.headerPicture = (CircleImageView) findViewById(R.id.iv_account_header_picture);
    if (this.account != null
            && !TextUtils.isEmpty(this.account.user_picture)) {
      ImageLoader2.getInstance().load(this.activity, this.headerPicture,
              this.account.user_picture
      );
    }
    this.backButton = (ImageView) findViewById(R.id.iv_toolbar_back);
    this.titleView = (TextView) findViewById(R.id.tv_toolbar_title);
    this.backButton.setImageResource(R.drawable.icon_return_normal);
    this.backButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        AccountMessageActivity.this.finish();
      }
    });
    this.titleView.setText(R.string.str_my_information);
    this.usernameLayout = (RelativeLayout) findViewById(R.id.rl_username);
    this.usernameLayout.setOnClickListener(this);
    this.usernameView = (TextView) findViewById(R.id.tv_username);
    // Unlike the other rows, a missing name shows an empty string rather than "未设置".
    this.usernameView.setText(this.account != null
            && !TextUtils.isEmpty(this.account.name) ? this.account.name : "");
    this.phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
    this.phoneLayout.setOnClickListener(this);
    this.phoneView = (TextView) findViewById(R.id.tv_phone);
    // The phone number is shown only if it is 11 digits, starts with 1 and has 3 to 8 as its
    // second digit. For example, "13812345678" is shown, while "12345678901" is not and leaves the
    // view's earlier text in place.
    if (this.account != null
            && !TextUtils.isEmpty(this.account.user_phone)
            && this.account.user_phone.matches("^((1[3-8][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")) {
      this.phoneView.setText(this.account.user_phone);
    }
    this.sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
    this.sexLayout.setOnClickListener(this);
    this.sexView = (TextView) findViewById(R.id.tv_sex);
    // Any stored value other than the three known options is shown as "未设置".
    this.sexView
            .setText(this.account != null
                    && !TextUtils.isEmpty(this.account.user_sex)
                    && (this.account.user_sex.equalsIgnoreCase("男")
                    || this.account.user_sex.equalsIgnoreCase("女") || this.account.user_sex
                    .equalsIgnoreCase("保密")) ? this.account.user_sex
                    : "未设置");
    this.emailLayout = (RelativeLayout) findViewById(R.id.rl_email);
    this.emailLayout.setOnClickListener(this);
    this.emailView = (TextView) findViewById(R.id.tv_email);
    this.emailView
            .setText(this.account != null
                    && !TextUtils.isEmpty(this.account.user_email) ? this.account.user_email
                    : "未设置");
    this.qqLayout = (RelativeLayout) findViewById(R.id.rl_qq);
    this.qqLayout.setOnClickListener(this);
    this.qqView = (TextView) findViewById(R.id.tv_qq);
    this.induLayout = (RelativeLayout) findViewById(R.id.rl_indu);
    this.induLayout.setOnClickListener(this);
    this.induView = (TextView) findViewById(R.id.tv_indu);
    this.unitLayout = (RelativeLayout) findViewById(R.id.rl_unit);
    this.unitLayout.setOnClickListener(this);
    this.unitView = (TextView) findViewById(R.id.tv_unit);
    this.positionLayout = (RelativeLayout) findViewById(R.id.rl_position);
    this.positionLayout.setOnClickListener(this);
    this.positionView = (TextView) findViewById(R.id.tv_position);
    // Despite its name, this view shows the account's registration time (user_regtime).
    this.birthdayView = (TextView) findViewById(R.id.tv_birthday);
    this.qqView
            .setText(this.account != null
                    && !TextUtils.isEmpty(this.account.user_qq) ? this.account.user_qq
                    : "未设置");
    // The registration time is parsed and reformatted with DateUtils and written back into
    // account, so later cache writes store the formatted text. An empty value is replaced with the
    // current time, formatted.
    if (this.account != null) {
      if (!TextUtils.isEmpty(this.account.user_regtime)) {
        long start = DateUtils.parseDate(this.account.user_regtime);
        this.account.user_regtime = DateUtils.formatDate(start);
      } else {
        this.account.user_regtime = DateUtils
                .formatDate(System.currentTimeMillis());
      }
      this.birthdayView.setText(this.account.user_regtime);
    }
  }

  /**
   * Anchors the popup to the first child of the window's content frame, cast to RelativeLayout, so
   * the layout's root must be a RelativeLayout. A tapped item is matched by its trimmed text
   * against photoNames.
   */
  private void setupSourcePopup(Activity host) {
    this.popupHost = host;
    RelativeLayout rootView = (RelativeLayout) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
    this.sourcePopup = new PopupMenu(host,
            rootView, this.photoNames, new OnClickListener() {
      public void onClick(View v) {
        String text = ((TextView) v).getText().toString().trim();
        if (text.equalsIgnoreCase(AccountMessageActivity.this.photoNames[0])) {
          AccountMessageActivity.this.pickPhoto();
        } else if (text.equalsIgnoreCase(AccountMessageActivity.this.photoNames[1])) {
          AccountMessageActivity.this.takePhoto();
        }
      }
    }
    );
  }

  /**
   * Shows loading, then uploads in two steps. uploadFile's Object result is cast to String[] and
   * needs at least two entries; entry 0 is passed to setUserPicture, and success there calls
   * loadAccount to redraw the new avatar. A String result at either step shows a failure toast.
   */
  private void uploadAvatar(File f) {
    UserSession.showLoading();
    RegulationApi.uploadFile(this.activity, f, new ValueCallback2() {
      public void onResult(String data) {
        ToastHelper.getInstance().showText(AccountMessageActivity.this.activity, "上传头像失败");
      }

      public void onResult(Object data) {
        String[] res = (String[]) data;
        String fileurl = res[0];
        String cropurl = res[1];
        RegulationApi.setUserPicture(fileurl, new ValueCallback2() {
          public void onResult(Object data) {
            AccountMessageActivity.this.loadAccount();
          }

          public void onResult(String data) {
            ToastHelper.getInstance().showText(AccountMessageActivity.this.activity, "上传头像失败");
          }

          public void onComplete() {
          }
        });
      }

      public void onComplete() {
      }
    });
  }


  /**
   * Works like the other text dialogs: prefill unless empty or "未设置", ignore empty input, and
   * otherwise store the trimmed free text in industry_id, the cache and the server.
   */
  public void showIndustryDialog(String contentIndu) {
    View rootView = LayoutInflater.from(this).inflate(R.layout.layout_edit_indu,
            this.contentLayout, false
    );
    final EditText editTextDialogInduInput = (EditText) rootView
            .findViewById(R.id.editTextDialogInduInput);
    if (!TextUtils.isEmpty(contentIndu) && !contentIndu.equalsIgnoreCase("未设置")) {
      editTextDialogInduInput.setText(contentIndu);
    }
    dialog = AlertDialogUtils.showDialog(this.activity, "请填写行业信息", -1, rootView, null, getString(R.string.str_sure), getString(R.string.str_cancel), new OnClickListener() {
      public void onClick(View v) {
        String resultindu = editTextDialogInduInput.getText().toString().trim();
        if (!TextUtils.isEmpty(resultindu)) {
          AccountMessageActivity.this.account.industry_id = resultindu;
          AccountMessageActivity.this.induView.setText(AccountMessageActivity.this.account.industry_id);
          ACache.get(AccountMessageActivity.this.activity).put("account", AccountMessageActivity.this.account);
          UserSession.hideLoading();
          AccountMessageActivity.this.saveAccount();
        }

      }
    }, new OnClickListener() {
      public void onClick(View v) {
        dialog.cancel();
      }
    }, true);
    editTextDialogInduInput.requestFocus();
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      public void run() {
        UserSession.showKeyboard(AccountMessageActivity.this, editTextDialogInduInput);
      }
    }, 200);
  }

  /**
   * Same flow as the industry dialog, writing positional_titles and positionView.
   */
  public void showPositionDialog(String contentPosition) {
    View rootView = LayoutInflater.from(this).inflate(R.layout.layout_edit_position,
            this.contentLayout, false
    );
    final EditText editTextDialogPositionInput = (EditText) rootView
            .findViewById(R.id.editTextDialogPositionInput);
    if (!TextUtils.isEmpty(contentPosition) && !contentPosition.equalsIgnoreCase("未设置")) {
      editTextDialogPositionInput.setText(contentPosition);
    }
    dialog = AlertDialogUtils.showDialog(this.activity, "请填写职称信息", -1, rootView, null, getString(R.string.str_sure), getString(R.string.str_cancel), new OnClickListener() {
      public void onClick(View v) {
        String resultPosition = editTextDialogPositionInput.getText().toString().trim();
        if (!TextUtils.isEmpty(resultPosition)) {
          AccountMessageActivity.this.account.positional_titles = resultPosition;
          AccountMessageActivity.this.positionView.setText(AccountMessageActivity.this.account.positional_titles);
          ACache.get(AccountMessageActivity.this.activity).put("account", AccountMessageActivity.this.account);
          UserSession.hideLoading();
          AccountMessageActivity.this.saveAccount();
        }

      }
    }, new OnClickListener() {
      public void onClick(View v) {
        dialog.cancel();
      }
    }, true);
    editTextDialogPositionInput.requestFocus();
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      public void run() {
        UserSession.showKeyboard(AccountMessageActivity.this, editTextDialogPositionInput);
      }
    }, 200);
  }

  /**
   * Same flow as the industry dialog, writing unit_name and unitView.
   */
  public void showUnitDialog(String contentUnit) {
    View rootView = LayoutInflater.from(this).inflate(R.layout.layout_edit_unit,
            this.contentLayout, false);
    final EditText editTextDialogUnitInput = (EditText) rootView
            .findViewById(R.id.editTextDialogUnitInput);
    if (!TextUtils.isEmpty(contentUnit) && !contentUnit.equalsIgnoreCase("未设置")) {
      editTextDialogUnitInput.setText(contentUnit);
    }
    dialog = AlertDialogUtils.showDialog(this.activity, "请填写单位信息", -1, rootView, null, getString(R.string.str_sure), getString(R.string.str_cancel), new OnClickListener() {
      public void onClick(View v) {
        String resultUnit = editTextDialogUnitInput.getText().toString().trim();
        if (!TextUtils.isEmpty(resultUnit)) {
          AccountMessageActivity.this.account.unit_name = resultUnit;
          AccountMessageActivity.this.unitView.setText(AccountMessageActivity.this.account.unit_name);
          ACache.get(AccountMessageActivity.this.activity).put("account", AccountMessageActivity.this.account);
          UserSession.hideLoading();
          AccountMessageActivity.this.saveAccount();
        }

      }
    }, new OnClickListener() {
      public void onClick(View v) {
        dialog.cancel();
      }
    }, true);
    editTextDialogUnitInput.requestFocus();
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      public void run() {
        UserSession.showKeyboard(AccountMessageActivity.this, editTextDialogUnitInput);
      }
    }, 200);
  }

  /**
   * Only non-emptiness is checked, with a toast when the input is empty. Any other text is stored
   * as user_qq.
   */
  public void showQqDialog(final String contentQQ) {
    View rootView = LayoutInflater.from(this).inflate(R.layout.layout_edit_qq_new, this.contentLayout, false);
    final EditText editTextDialogQQInput = (EditText) rootView.findViewById(R.id.editTextDialogQQInput);
    if (!TextUtils.isEmpty(contentQQ) && !contentQQ.equalsIgnoreCase("未设置")) {
      editTextDialogQQInput.setText(contentQQ);
    }
    dialog = AlertDialogUtils.showDialog(this.activity, "请设置QQ号", -1, rootView, null, getString(R.string.str_sure), getString(R.string.str_cancel), new OnClickListener() {
      public void onClick(View v) {
        String resultQQ = editTextDialogQQInput.getText().toString().trim();
        if (!TextUtils.isEmpty(resultQQ)) {
          AccountMessageActivity.this.account.user_qq = resultQQ;
          AccountMessageActivity.this.qqView.setText(AccountMessageActivity.this.account.user_qq);
          ACache.get(AccountMessageActivity.this.activity).put("account", AccountMessageActivity.this.account);
          UserSession.hideLoading();
          AccountMessageActivity.this.saveAccount();
        } else {
          ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), AccountMessageActivity.this.getString(R.string.str_qq_must_be_right));
        }

      }
    }, new OnClickListener() {
      public void onClick(View v) {
        dialog.cancel();
      }
    }, true);
    editTextDialogQQInput.requestFocus();
    final Timer timer = new Timer();
    timer.schedule(new TimerTask() {
      public void run() {
        UserSession.showKeyboard(AccountMessageActivity.this, editTextDialogQQInput);
      }
    }, 200);
  }

  /**
   * Routes results by request code: 121 (camera) re-encodes and crops, 120 (gallery) crops, 122
   * (crop) compresses and uploads, and 102 to 105 copy the "content" extra into a profile field. A
   * result code of -1 is Activity.RESULT_OK. super is called last for every code.
   */
  protected void onActivityResult(int reqCode, int resCode, Intent data) {
    this.photoDegree = 0;
    Intent cropIntent;
    if (reqCode == 121) {
      if (resCode == -1) {
        try {
          // CameraActivity returns the photo path in "pic" and its rotation in "degree". Any
          // exception in this branch, including null data, is caught and only printed.
          File f = new File(data.getStringExtra("pic"));
          this.photoDegree = data.getIntExtra("degree", 0);
          if (f.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            Bitmap b = BitmapFactory.decodeFile(f.getPath(), options);
            Matrix matrix;
            if (this.photoDegree != 0) {
              matrix = new Matrix();
              // Rotates by 360 minus the reported angle. For example, degree 90 gives
              // setRotate(270), which turns the image a quarter turn counterclockwise.
              matrix.setRotate(360 - this.photoDegree);
              b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
                      matrix, true
              );
            }

            // The possibly rotated bitmap is saved as a timestamp-named JPEG at quality 60 in the
            // capture directory, with parent folders created first, so the crop screen gets a real
            // file.
            this.captureFile = new File(UserSession.getCaptureDir() + System.currentTimeMillis() + ".jpg");
            this.captureFile.getParentFile().mkdirs();
            FileOutputStream fOut = new FileOutputStream(this.captureFile);
            b.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
            fOut.flush();
            fOut.close();
            // Requests a square 1:1 crop scaled to 512 by 512 pixels, written as JPEG to
            // cropOutputUri under a per-app folder on external storage. The result returns as
            // request code 122.
            cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(Uri.fromFile(this.captureFile), "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 512);
            cropIntent.putExtra("outputY", 512);
            this.cropOutputUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/cn.com.melnetia.asm/" + System.currentTimeMillis() + "small.jpg");
            cropIntent.putExtra("output", this.cropOutputUri);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // When UserSession.canStartActivity rejects the crop intent, a toast is shown instead.
            if (UserSession.canStartActivity(this.activity, cropIntent, false)) {
              startActivityForResult(cropIntent, 122);
            } else {
              ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), getString(R.string.str_boot_crop_failed));
            }

            // Only the field is cleared; the re-encoded file stays on disk.
            this.captureFile = null;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      try {
        // A gallery pick is passed straight to the crop screen with the same settings as the
        // camera branch.
        if (reqCode == 120 && resCode == -1 && data.getData() != null) {
          Uri fileUri = data.getData();
          cropIntent = new Intent("com.android.camera.action.CROP");
          cropIntent.setDataAndType(fileUri, "image/*");
          cropIntent.putExtra("crop", "true");
          cropIntent.putExtra("aspectX", 1);
          cropIntent.putExtra("aspectY", 1);
          cropIntent.putExtra("outputX", 512);
          cropIntent.putExtra("outputY", 512);
          this.cropOutputUri = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/cn.com.melnetia.asm/" + System.currentTimeMillis() + "small.jpg");
          cropIntent.putExtra("output", this.cropOutputUri);
          cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
          if (UserSession.canStartActivity(this.activity, cropIntent,
                  false
          )) {
            startActivityForResult(cropIntent, 122);
          } else {
            ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(), getString(R.string.str_boot_crop_failed));
          }
        } else if (reqCode == 122) {
          if (resCode == -1) {
            // The crop output is resolved to a path and compressed by ImageCompressor into a new
            // timestamp-named file that keeps the original extension. The flag is cleared before
            // uploadAvatar, so a repeated 122 result cannot upload the same flow twice.
            String path = UserSession.getPathFromUri(this.activity,
                    this.cropOutputUri
            );
            String ext = FileUtils.getFileExtension(path);
            String savePath = Environment.getExternalStorageDirectory().getPath() + "/cn.com.melnetia.asm/" +
                    System.currentTimeMillis() + ext;

            try {
              new ImageCompressor().compress(path, savePath, 1024, true);
              File file = new File(savePath);
              if (file.exists() && uploadPending) {
                uploadPending = false;
                this.uploadAvatar(file);
              }
            } catch (IOException e) {
              e.printStackTrace();
            }

            // The popup is hidden after any successful crop, whether or not an upload started.
            this.sourcePopup.hide();
          }
        } else if (reqCode == 103 && resCode == -1) {
          this.account.user_phone = data.getStringExtra("content");
          this.phoneView.setText(this.account.user_phone);
          ACache.get(this.activity).put("account", this.account);
          UserSession.hideLoading();
          this.saveAccount();
        } else if (reqCode == 104 && resCode == -1) {
          this.account.user_email = data.getStringExtra("content");
          this.emailView.setText(this.account.user_email);
          ACache.get(this.activity).put("account", this.account);
          UserSession.hideLoading();
          this.saveAccount();
        } else if (reqCode == 105 && resCode == -1) {
          this.account.user_qq = data.getStringExtra("content");
          this.qqView.setText(this.account.user_qq);
          ACache.get(this.activity).put("account", this.account);
          UserSession.hideLoading();
          this.saveAccount();
        } else if (reqCode == 102 && resCode == -1) {
          this.account.user_sex = "男";
          try {
            this.account.user_sex = data.getStringExtra("content");
          } catch (Exception e) {
            e.printStackTrace();
          }

          if (this.account.user_sex.equals("男") || this.account.user_sex.equals("女")) {
            this.sexView.setText(this.account.user_sex);
          }

          ACache.get(this.activity).put("account", this.account);
          UserSession.hideLoading();
          this.saveAccount();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    super.onActivityResult(reqCode, resCode, data);
  }

  /**
   * If the avatar popup is open, the first Back press only closes it.
   */
  public void onBackPressed() {
    if (this.sourcePopup != null && this.sourcePopup.isShowing()) {
      this.sourcePopup.hide();
    } else {
      super.onBackPressed();
    }
  }

  /**
   * The first switch handles the avatar row, which opens the popup, and the phone row, which only
   * shows a "cannot modify" toast; both return. Every other row opens its edit dialog with the
   * current value. The try catches a null account, which is only printed.
   */
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_account_header_picture:
        this.sourcePopup.show();
        return;
      case R.id.rl_phone:
        ToastHelper.getInstance().showText(NewArchitectureApplication.getAppContext(),
                this.getString(R.string.str_account_cant_modi)
        );
        return;
      default:
        break;
    }
    try {
      switch (v.getId()) {
        case R.id.rl_username:
          this.showUsernameDialog(this.account.name);
          break;
        case R.id.rl_sex:
          this.showSexDialog(this.account.user_sex);
          break;
        case R.id.rl_email:
          this.showEmailDialog(this.account.user_email);
          break;
        case R.id.rl_qq:
          this.showQqDialog(this.account.user_qq);
          break;
        case R.id.rl_indu:
          this.showIndustryDialog(this.account.industry_id);
          break;
        case R.id.rl_unit:
          this.showUnitDialog(this.account.unit_name);
          break;
        case R.id.rl_position:
          this.showPositionDialog(this.account.positional_titles);
          break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * The order matters: the content view must be set before any findViewById, and activity must be
   * assigned before the ProgressDialog and initViews use it. account is read from the cache before
   * initViews fills the rows, and the popup is built last because it needs the content root.
   */
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_account_message);
    ActivityStack.getInstance().push(this);
    this.toolbarLayout = (RelativeLayout) this.findViewById(R.id.rl_layout_top_toolbar_message);
    setViewBackgroundColor(this.toolbarLayout, blueColor);
    this.contentLayout = (RelativeLayout) this.findViewById(R.id.activity_account_message);
    this.activity = this;
    this.progressDialog = new ProgressDialog(this.activity);
    this.account = (AccountBean) ACache.get(NewArchitectureApplication.getAppContext()).getAsObject("account");
    this.initViews();
    this.setupSourcePopup(this);
  }

  /**
   * Removes this activity from ActivityStack and, when a LeakCanary RefWatcher is available, asks
   * it to watch this destroyed instance.
   */
  protected void onDestroy() {
    super.onDestroy();
    ActivityStack.getInstance().remove(this);
    RefWatcher refWatcher = NewArchitectureApplication.getRefWatcher(this.activity);
    if (refWatcher != null) {
      refWatcher.watch(this);
    }

  }

  /**
   * If any permission in the list is permanently denied, the system app settings dialog is shown.
   * A toast then names the denied request: 1 for camera, 2 for storage. The Toast duration 0
   * equals LENGTH_SHORT.
   */
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    try {
      if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
        (new AppSettingsDialog.Builder(this)).build().show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    switch (requestCode) {
        case 1:
            Toast.makeText(this, "相机权限申请被拒绝", 0).show();
            break;
        case 2:
            Toast.makeText(this, "存储权限被拒绝", 0).show();
            break;
        default:
            break;
    }

  }

  /**
   * Request 1 (camera) starts CameraActivity directly. Request 2 (storage) reruns takePhoto, which
   * now passes the storage check and goes on to check camera permission.
   */
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    switch (requestCode) {
        case 1:
            Toast.makeText(this, "相机权限申请成功", 0).show();
            Intent cameraIntent = new Intent(this.activity,
                    CameraActivity.class);
            cameraIntent.putExtra("CAMERA_SELECT", 1);
            this.activity.startActivityForResult(cameraIntent, 121);
            break;
        case 2:
            Toast.makeText(this, "存储权限申请成功", 0).show();
            this.takePhoto();
            break;
        default:
            break;
    }

  }

  /**
   * Passes the platform result to EasyPermissions, which calls onPermissionsGranted or
   * onPermissionsDenied on this activity.
   */
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  /**
   * Runs after every return to this screen, including from the camera and crop screens. It hides
   * the popup and reloads the profile from the server.
   */
  protected void onResume() {
    super.onResume();

    try {
      if (this.sourcePopup != null) {
        this.sourcePopup.hide();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    this.loadAccount();
  }

  /**
   * Returns true only if camera permission is already held. Otherwise it starts an asynchronous
   * request with code 1 and returns false, and the outcome arrives through the permission
   * callbacks.
   */
  @AfterPermissionGranted(1)
  private boolean requestCameraPermission() {
    String[] perms = new String[]{"android.permission.CAMERA"};
    getTargetSdkVersion(this);
    if (!EasyPermissions.hasPermissions(this, perms)) {
      EasyPermissions.requestPermissions(this, "需要打开相机权限", 1, perms);
      return false;
    } else {
      return true;
    }
  }

  /**
   * Same pattern as the camera check, for WRITE_EXTERNAL_STORAGE with request code 2.
   */
  @AfterPermissionGranted(2)
  private boolean requestStoragePermission() {
    String[] perms = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
    if (!EasyPermissions.hasPermissions(this, perms)) {
      EasyPermissions.requestPermissions(this, "存储读写权限", 2, perms);
      return false;
    } else {
      return true;
    }
  }
}
