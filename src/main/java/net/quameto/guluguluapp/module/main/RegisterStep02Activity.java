/*
 * Second registration screen: it collects nickname, gender, city and avatar, then registers the
 * account and stores its login data. Values arrive through getIntentData, are edited through list
 * rows, dialogs and activity results, and survive recreation through onSaveInstanceState and
 * restoreState. submitRegister validates them. If portraitUrl is already known it sends the full
 * register request; otherwise it first sends only the nickname check through
 * registerWithoutAvatar. onExecuted takes an upload result and sends the full request, and
 * finishRegister broadcasts success, saves login info and opens interest editing.
 */
package net.quameto.guluguluapp.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.common.upload.UploadResult;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModelList;
import net.quameto.guluguluapp.module.friend.activity.EditInterestActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.UpdateUtil;
import net.quameto.guluguluapp.module.main.been.Register;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.oauth.been.OauthAttestationInfo;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.citychoose.PlaceChooseActivity;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.DesUtil;
import net.quameto.guluguluapp.util.ImagePickerUtil;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class RegisterStep02Activity
  extends BaseActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, UploadCallback
{
  String avatarPath;
  ImageView avatarView;
  BottomDialog avatarDialog;
  /**
   * -1 means no gender chosen; otherwise setGender stores 1 for male and 0 for female.
   */
  private int gender = -1;
  BottomDialog genderDialog;
  /**
   * Registration type; defaults to 0. It is sent as type and as thirdPartCode and is saved with
   * the login info.
   */
  private int type = 0;
  private String province;
  private Button registerButton;
  private String thirdPathToken;
  private String thirdUserId;
  private String thirdAvatarUrl;
  private String city;
  private OauthAttestationInfo oauthInfo;
  private String nickName;
  String password;
  /**
   * Hash kept in the stored login info. For a third-party sign-up it is the raw third-party
   * password; otherwise it is the MD5 hex of password.
   */
  String encryptedPassword;
  /**
   * Server URL of the avatar. When it is non-null, submitRegister sends the full register request
   * directly. A newly picked local image clears it.
   */
  String portraitUrl;
  /**
   * Shared by every request from this screen; each sender clears it before filling it, so it only
   * ever holds the parameters of the latest request.
   */
  Map<String, String> requestParams = new HashMap<String, String>();
  UserItem user;
  private ResponeHandler<Register> registerHandler = new RegisterStep02Handler(this);
  private Titlebar titlebar;
  ResponeHandler<FindCircleByUserNameModelList> findCircleHandler = new CircleHandler(this);
  String userName;
  String userId;
  private View avatarLayout;
  private ListViewWithoutScroll listView;

  /**
   * Rebuilds fields from a saved bundle after recreation. A null bundle value leaves the value set
   * by getIntentData in place, and the nickname, gender and city rows are refreshed through the
   * setters.
   */
  private void restoreState(Bundle savedState)
  {
    if (savedState != null)
    {
      String savedUserId = savedState.getString("userId");
      // The user name is stored under the key origninalName, spelled the same way in
      // onSaveInstanceState, so the two must change together.
      String savedUserName = savedState.getString("origninalName");
      String savedPassword = savedState.getString("password");
      String savedNickName = savedState.getString("nickName");
      int savedGender = savedState.getInt("gender");
      String savedCity = savedState.getString("city");
      String savedPortraitUrl = savedState.getString("portraitUrl");
      String savedProvince = savedState.getString("province");
      String savedAvatarPath = savedState.getString("avatarPath");
      this.type = savedState.getInt("type");
      this.thirdPathToken = savedState.getString("thirdPathToken");
      this.thirdUserId = savedState.getString("thirdUserId");
      if (savedUserId != null)
        this.userId = savedUserId;
      if (savedUserName != null)
        this.userName = savedUserName;
      if (savedPassword != null)
      {
        this.password = savedPassword;
        this.encryptedPassword = savedState.getString("encryptedPassword");
        try
        {
          // If only the plain password was saved, the hash is recomputed from it; if hashing
          // throws, the hash stays null.
          if (this.encryptedPassword == null)
            this.encryptedPassword = Md5Hex.md5Hex(this.password);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (savedNickName != null)
      {
        this.nickName = savedNickName;
        setNickName(this.nickName);
      }
      if (savedGender != -1)
      {
        this.gender = savedGender;
        // A saved 0 shows and stores female; any other value shows and stores male.
        setGender(this.gender == 0 ? R.string.female : R.string.male);
      }
      if (savedCity != null)
      {
        this.city = savedCity;
        setCity(this.city);
      }

      if (savedPortraitUrl != null)
        this.portraitUrl = savedPortraitUrl;
      if (savedAvatarPath != null)
        showAvatarImage(savedAvatarPath);
      if (savedProvince != null)
        this.province = savedProvince;
      this.oauthInfo = ((OauthAttestationInfo)savedState.getSerializable("OauthAttestationInfo"));
    }
  }

  /**
   * Completes a registration. The broadcast carries true under the register-succeed key, so
   * LoginReceiver closes the login screen. Login info is then saved, interest editing opens, this
   * screen finishes, and third-party binding is sent last.
   */
  final void finishRegister(String userId, String password)
  {
    LoadingDialog.hideLoading();
    Intent intent = new Intent(BroadcastActions.getRegisterSucceed());
    intent.putExtra(BroadcastActions.getRegisterSucceed(), true);
    sendBroadcast(intent);
    String userNameHash = this.userName;
    try
    {
      // If hashing throws, the plain user name is kept as the fallback value.
      userNameHash = Md5Hex.md5Hex(this.userName);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The stored password is the MD5 hash, DES-encrypted together with the user name.
    String desPassword = DesUtil.encrypt(this.encryptedPassword, this.userName);
    TimedEntry loginInfo = new TimedEntry(this.userName, userId, password, this.encryptedPassword, desPassword, this.type, userNameHash);
    AppPrefs.saveLoginInfo(loginInfo);
    EditInterestActivity.start(getContext(), null, true, this.oauthInfo);
    finish();
    // bindThirdParty clears and refills requestParams, so it must run after the registration
    // values are no longer needed.
    bindThirdParty();
  }

  private void showAvatarChooser()
  {
    // The dialog is built on first use and reused after that; its rows are take photo and then
    // phone album.
    if (this.avatarDialog == null)
    {
      this.avatarDialog = new BottomDialog(getContext());
      this.avatarDialog.setItems(new String[] { getString(R.string.takePhoto), getString(R.string.phone_album) });
      this.avatarDialog.setOnItemClickListener(new ActionMenuListener(this));
    }
    this.avatarDialog.show();
  }

  private void showGenderChooser()
  {
    if (this.genderDialog == null)
    {
      this.genderDialog = new BottomDialog(getContext());
      this.genderDialog.setOnItemClickListener(new GenderSelectListener(this));
      this.genderDialog.setItems(new String[] { getString(R.string.male), getString(R.string.female) });
    }
    this.genderDialog.show();
  }

  private void updateAvatar(String imagePath)
  {
    // A new local image drops any earlier portraitUrl, so submitRegister takes the path without
    // one. A null path changes nothing.
    if (imagePath != null)
      this.portraitUrl = null;
    showAvatarImage(imagePath);
  }

  private void bindListAdapter()
  {
    // The setters and onItemClick treat rows 0, 1 and 2 as nickname, gender and city, so the label
    // array has to keep that order.
    SimpleAdapter adapter = new SimpleAdapter(getContext(), buildListItems(), R.layout.item_register_yoyo, new String[] { "text1", "text2" }, new int[] { R.id.register_item_text1, R.id.register_item_text2 });
    this.listView.setAdapter(adapter);
  }

  private void showAvatarImage(String imagePath)
  {
    // A null path is ignored and keeps the previous avatarPath and image.
    if (imagePath != null)
    {
      this.avatarPath = imagePath;
      this.avatarView.setVisibility(View.VISIBLE);
      MultimediaUtil.loadImage(imagePath, this.avatarView, 0);
    }
  }

  private List<Map<String, Object>> buildListItems()
  {
    ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    String[] labels = getContext().getResources().getStringArray(R.array.register_step02_item_array);
    for (int i = 0; i < labels.length; i++)
    {
      HashMap<String, Object> item = new HashMap<String, Object>();
      item.put("text1", labels[i]);
      // Every row starts with the must-choose placeholder until a setter writes the real value.
      item.put("text2", getString(R.string.must_choose));
      items.add(item);
    }
    return items;
  }

  private boolean isEmptyText(String text)
  {
    return (text == null) || (text.length() == 0);
  }

  /**
   * Checks fields in order and stops at the first failure with a toast: nickname present, display
   * length 4 to 16, gender chosen, city set, and either a local avatar or a portraitUrl. For
   * example, a nickname of display length 3 passes the first check and fails the second.
   */
  private void submitRegister()
  {
    if (isEmptyText(this.nickName))
    {
      ToastUtil.showToast(R.string.input_nickname_toast);
      return;
    }
    int nickNameLength = ContentTextUtils.getDisplayLength((CharSequence)this.nickName);
    if ((nickNameLength < 4) || (nickNameLength > 16))
    {
      ToastUtil.showToast(R.string.nickname_only_can_input_count);
      return;
    }
    if (this.gender == -1)
    {
      ToastUtil.showToast(R.string.please_set_gender);
      return;
    }
    if (isEmptyText(this.city))
    {
      ToastUtil.showToast(R.string.please_set_city);
      return;
    }
    if ((isEmptyText(this.avatarPath)) && (this.portraitUrl == null))
    {
      ToastUtil.showToast(R.string.upload_avatar_toast);
      return;
    }
    // The loading dialog stays up here; it is hidden later by the response handling, or by
    // onExecuted if the upload fails.
    LoadingDialog.showLoading(getContext());
    // With portraitUrl known, the full register request goes out at once; otherwise only the
    // nickname check is sent.
    if (this.portraitUrl != null)
    {
      registerWithAvatar();
      return;
    }
    registerWithoutAvatar();
  }

  private void registerWithoutAvatar()
  {
    // The XMPP user name is set to userId before either request is sent.
    XmppUtils.setCurrentUserName(this.userId);
    this.requestParams.clear();
    this.requestParams.put("nickname", this.nickName);
    this.requestParams.put("[Need_Login_XMPP]", "0");
    // Sends only the nickname, plus the [Need_Login_XMPP] flag, to checkNicknameExists through
    // registerHandler.
    YoYoClient.startRequestHadId(ApiConfig.checkNicknameExists(), this.requestParams, this.registerHandler);
  }

  private void registerWithAvatar()
  {
    XmppUtils.setCurrentUserName(this.userId);
    this.requestParams.clear();
    this.requestParams.put("nickname", this.nickName);
    this.requestParams.put("gender", "" + this.gender);
    this.requestParams.put("city", this.city);
    this.requestParams.put("portraitUrl", this.portraitUrl);
    this.requestParams.put("province", this.province);
    this.requestParams.put("type", String.valueOf(this.type));
    this.requestParams.put("channelId", DeviceUtil.getChannelId());
    this.requestParams.put("[Need_Login_XMPP]", "0");
    // user is kept as a field built from the same values as the request, with point grade 1.
    this.user = new UserItem(this.userName, this.userId, this.nickName, this.gender, this.city, this.portraitUrl);
    this.user.setPointgrade(1);
    YoYoClient.startRequestHadId(ApiConfig.registerUser(), this.requestParams, this.registerHandler);
  }

  private void bindThirdParty()
  {
    // Runs only when both the token and the user id came from a third-party sign-up; thirdPartCode
    // reuses type, and no response handler is passed.
    if ((this.thirdPathToken != null) && (this.thirdUserId != null))
    {
      this.requestParams.clear();
      this.requestParams.put("thirdPartCode", String.valueOf(this.type));
      this.requestParams.put("token", this.thirdPathToken);
      this.requestParams.put("uid", this.thirdUserId);
      YoYoClient.startRequestHadId(ApiConfig.saveThirdpartFriendUserId(), this.requestParams, null);
    }
  }

  public void delayFinish()
  {
    // Posts RequestRunnable on the title bar 500 ms later instead of acting at once.
    this.titlebar.postDelayed(new RequestRunnable(this), 500L);
  }

  public void setGender(int genderResId)
  {
    // R.string.male stores 1 and any other resource stores 0; the chosen text is shown in row 1.
    this.gender = R.string.male == genderResId ? 1 : 0;
    // Needs the list rows to exist, so bindListAdapter must have run before this.
    TextView textView = (TextView)this.listView.getItemView(1).findViewById(R.id.register_item_text2);
    textView.setText(genderResId);
  }

  public void setNickName(String name)
  {
    TextView textView = (TextView)this.listView.getItemView(0).findViewById(R.id.register_item_text2);
    textView.setText(name);
  }

  public void setCity(String cityName)
  {
    this.city = cityName;
    TextView textView = (TextView)this.listView.getItemView(2).findViewById(R.id.register_item_text2);
    textView.setText(cityName);
  }

  @Override
  protected void bindData()
  {
    // The adapter is bound first because setNickName and setGender write into its rows.
    this.titlebar.setTitle(R.string.personal_info);
    bindListAdapter();
    if (!TextUtils.isEmpty(this.thirdAvatarUrl))
      MultimediaUtil.loadImage(this.thirdAvatarUrl, this.avatarView, 0, new AvatarLoadingListener(this));
    // With a nickname from the intent, gender is shown too. Any value other than 0, including -1
    // when no gender extra came, shows and stores male.
    if (this.nickName != null)
    {
      setNickName(this.nickName);
      setGender(this.gender == 0 ? R.string.female : R.string.male);
    }
  }

  @Override
  protected void findView()
  {
    this.titlebar = ((Titlebar)findViewById(R.id.register_titlebar));
    this.listView = ((ListViewWithoutScroll)findViewById(R.id.register_lvws));
    this.listView.setDividerMarginLeftAble(false);
    this.avatarLayout = findViewById(R.id.register_avatar_layout);
    this.avatarView = ((ImageView)findViewById(R.id.register_imageview));
    this.registerButton = ((Button)findViewById(R.id.register_ok_bnt));
  }

  @Override
  protected void getIntentData(Intent intent)
  {
    this.userId = intent.getStringExtra("userId");
    this.userName = intent.getStringExtra("userName");
    String thirdPassword = intent.getStringExtra("thirdPassword");
    this.thirdAvatarUrl = intent.getStringExtra("thirdAvatarUrl");
    // A third-party password is used as both the plain and the hashed password. Otherwise the
    // plain password is MD5-hashed, and the hash stays null if hashing throws.
    if (thirdPassword != null)
    {
      this.password = thirdPassword;
      this.encryptedPassword = thirdPassword;
    }
    else
    {
      this.password = intent.getStringExtra("password");
      try
      {
        this.encryptedPassword = Md5Hex.md5Hex(this.password);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    try
    {
      // The gender extra arrives as a string; if it is absent or not a number, gender keeps -1.
      this.gender = Integer.valueOf(intent.getStringExtra("gender")).intValue();
    }
    catch (Exception e)
    {
      // gender extra is missing or not a number
    }
    this.nickName = intent.getStringExtra("nickName");
    this.type = intent.getIntExtra("type", 0);
    this.thirdPathToken = intent.getStringExtra("thirdPathToken");
    this.thirdUserId = intent.getStringExtra("thirdUserId");
    this.oauthInfo = ((OauthAttestationInfo)intent.getSerializableExtra("OauthAttestationInfo"));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // requestCode 2304 with data carries city and province, and UpdateUtil.REQUEST_CODE carries
    // the edited nickname under text. Every other result is treated as an image pick, where a null
    // path leaves the avatar unchanged.
    if ((requestCode == 2304) && (data != null))
    {
      String cityName = data.getStringExtra("city");
      this.province = data.getStringExtra("province");
      setCity(cityName);
    }
    else if ((requestCode == UpdateUtil.REQUEST_CODE) && (data != null))
    {
      this.nickName = data.getStringExtra("text");
      setNickName(this.nickName);
    }
    else
    {
      updateAvatar(ImagePickerUtil.getImagePathFromResult(getContext(), requestCode, resultCode, data, MultimediaUtil.getUri(), YoYoEnum.CutImageType.Avatar));
    }
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case 14:
      finish();
      return;
    case R.id.register_avatar_layout:
      showAvatarChooser();
      return;
    case R.id.register_ok_bnt:
      submitRegister();
      return;
    default:
      return;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // restoreState runs after the layout is set, so its setters can reach the list rows;
    // TokenUpdateThread then starts on its own thread.
    setContentView(R.layout.activity_register_step2_yoyo, false);
    restoreState(savedInstanceState);
    new TokenUpdateThread(this).start();
  }

  @Override
  public void onExecuted(UploadResult result)
  {
    // A failed upload hides the loading dialog and keeps the user on this screen. A usable URL
    // becomes portraitUrl, and the full register request is sent.
    if (!result.isUrlUsable())
    {
      LoadingDialog.hideLoading();
      ToastUtil.showToast(R.string.upload_avatar_fail);
      return;
    }
    this.portraitUrl = result.getUrl();
    registerWithAvatar();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Position 2 falls out of the switch and opens place choosing with the current city; every
    // position other than 0, 1 and 2 returns.
    switch (position)
    {
    default:
      return;
    case 0:
      UpdateUtil.updateNickName(getContext(), this.nickName);
      return;
    case 1:
      showGenderChooser();
      return;
    case 2:
    }
    PlaceChooseActivity.startWithCity(this, this.city);
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // An image result can also arrive as a new intent; it is handled like an image pick in
    // onActivityResult.
    String imagePath = ImagePickerUtil.getImagePathFromResult(getContext(), intent, MultimediaUtil.getUri(), YoYoEnum.CutImageType.Avatar);
    updateAvatar(imagePath);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Keys must match restoreState, including the origninalName spelling.
    outState.putString("userId", this.userId);
    outState.putString("origninalName", this.userName);
    outState.putString("password", this.password);
    outState.putString("encryptedPassword", this.encryptedPassword);
    outState.putString("nickName", this.nickName);
    outState.putInt("gender", this.gender);
    outState.putString("city", this.city);
    outState.putString("portraitUrl", this.portraitUrl);
    outState.putString("province", this.province);
    outState.putString("avatarPath", this.avatarPath);
    outState.putInt("type", this.type);
    outState.putString("thirdPathToken", this.thirdPathToken);
    outState.putString("thirdUserId", this.thirdUserId);
    outState.putSerializable("OauthAttestationInfo", this.oauthInfo);
  }

  @Override
  protected void setListener()
  {
    this.titlebar.setLeftButtonClickListener(this);
    this.avatarLayout.setOnClickListener(this);
    this.registerButton.setOnClickListener(this);
    this.listView.setOnItemClickListener(this);
  }
}
