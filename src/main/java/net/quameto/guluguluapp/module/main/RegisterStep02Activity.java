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
  private int gender = -1;
  BottomDialog genderDialog;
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
  String encryptedPassword;
  String portraitUrl;
  Map<String, String> requestParams = new HashMap<String, String>();
  UserItem user;
  private ResponeHandler<Register> registerHandler = new RegisterStep02Handler(this);
  private Titlebar titlebar;
  ResponeHandler<FindCircleByUserNameModelList> findCircleHandler = new CircleHandler(this);
  String userName;
  String userId;
  private View avatarLayout;
  private ListViewWithoutScroll listView;

  private void restoreState(Bundle paramBundle)
  {
    if (paramBundle != null)
    {
      String str1 = paramBundle.getString("userId");
      String str2 = paramBundle.getString("origninalName");
      String str3 = paramBundle.getString("password");
      String str4 = paramBundle.getString("nickName");
      int i = paramBundle.getInt("gender");
      String str5 = paramBundle.getString("city");
      String str6 = paramBundle.getString("portraitUrl");
      String str7 = paramBundle.getString("province");
      String str8 = paramBundle.getString("avatarPath");
      this.type = paramBundle.getInt("type");
      this.thirdPathToken = paramBundle.getString("thirdPathToken");
      this.thirdUserId = paramBundle.getString("thirdUserId");
      if (str1 != null)
        this.userId = str1;
      if (str2 != null)
        this.userName = str2;
      if (str3 != null)
      {
        this.password = str3;
        this.encryptedPassword = paramBundle.getString("encryptedPassword");
        try
        {
          if (this.encryptedPassword == null)
            this.encryptedPassword = Md5Hex.md5Hex(this.password);
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
      if (str4 != null)
      {
        this.nickName = str4;
        setNickName(this.nickName);
      }
      if (i != -1)
      {
        this.gender = i;
        setGender(this.gender == 0 ? R.string.female : R.string.male);
      }
      if (str5 != null)
      {
        this.city = str5;
        setCity(this.city);
      }

      if (str6 != null)
        this.portraitUrl = str6;
      if (str8 != null)
        showAvatarImage(str8);
      if (str7 != null)
        this.province = str7;
      this.oauthInfo = ((OauthAttestationInfo)paramBundle.getSerializable("OauthAttestationInfo"));
    }
  }

  final void finishRegister(String paramString1, String paramString2)
  {
    LoadingDialog.hideLoading();
    Intent localIntent = new Intent(BroadcastActions.getRegisterSucceed());
    localIntent.putExtra(BroadcastActions.getRegisterSucceed(), true);
    sendBroadcast(localIntent);
    String str1 = this.userName;
    try
    {
      str1 = Md5Hex.md5Hex(this.userName);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    String str3 = DesUtil.encrypt(this.encryptedPassword, this.userName);
    TimedEntry localTimedEntry = new TimedEntry(this.userName, paramString1, paramString2, this.encryptedPassword, str3, this.type, str1);
    AppPrefs.saveLoginInfo(localTimedEntry);
    EditInterestActivity.start(getContext(), null, true, this.oauthInfo);
    finish();
    bindThirdParty();
  }

  private void showAvatarChooser()
  {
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

  private void updateAvatar(String paramString)
  {
    if (paramString != null)
      this.portraitUrl = null;
    showAvatarImage(paramString);
  }

  private void bindListAdapter()
  {
    SimpleAdapter localListAdapter = new SimpleAdapter(getContext(), buildListItems(), R.layout.item_register_yoyo, new String[] { "text1", "text2" }, new int[] { R.id.register_item_text1, R.id.register_item_text2 });
    this.listView.setAdapter(localListAdapter);
  }

  private void showAvatarImage(String paramString)
  {
    if (paramString != null)
    {
      this.avatarPath = paramString;
      this.avatarView.setVisibility(0);
      MultimediaUtil.loadImage(paramString, this.avatarView, 0);
    }
  }

  private List<Map<String, Object>> buildListItems()
  {
    ArrayList<Map<String, Object>> localArrayList = new ArrayList<Map<String, Object>>();
    String[] arrayOfString = getContext().getResources().getStringArray(R.array.register_step02_item_array);
    for (int i = 0; i < arrayOfString.length; i++)
    {
      HashMap<String, Object> localHashMap = new HashMap<String, Object>();
      localHashMap.put("text1", arrayOfString[i]);
      localHashMap.put("text2", getString(R.string.must_choose));
      localArrayList.add(localHashMap);
    }
    return localArrayList;
  }

  private boolean isEmptyText(String paramString)
  {
    return (paramString == null) || (paramString.length() == 0);
  }

  private void submitRegister()
  {
    if (isEmptyText(this.nickName))
    {
      ToastUtil.showToast(R.string.input_nickname_toast);
      return;
    }
    int i = ContentTextUtils.getDisplayLength((CharSequence)this.nickName);
    if ((i < 4) || (i > 16))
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
    LoadingDialog.showLoading(getContext());
    if (this.portraitUrl != null)
    {
      registerWithAvatar();
      return;
    }
    registerWithoutAvatar();
  }

  private void registerWithoutAvatar()
  {
    XmppUtils.setCurrentUserName(this.userId);
    this.requestParams.clear();
    this.requestParams.put("nickname", this.nickName);
    this.requestParams.put("[Need_Login_XMPP]", "0");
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
    this.user = new UserItem(this.userName, this.userId, this.nickName, this.gender, this.city, this.portraitUrl);
    this.user.setPointgrade(1);
    YoYoClient.startRequestHadId(ApiConfig.registerUser(), this.requestParams, this.registerHandler);
  }

  private void bindThirdParty()
  {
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
    this.titlebar.postDelayed(new RequestRunnable(this), 500L);
  }

  public void setGender(int paramInt)
  {
    this.gender = R.string.male == paramInt ? 1 : 0;
    TextView localTextView = (TextView)this.listView.getItemView(1).findViewById(R.id.register_item_text2);
    localTextView.setText(paramInt);
  }

  public void setNickName(String paramString)
  {
    TextView localTextView = (TextView)this.listView.getItemView(0).findViewById(R.id.register_item_text2);
    localTextView.setText(paramString);
  }

  public void setCity(String paramString)
  {
    this.city = paramString;
    TextView localTextView = (TextView)this.listView.getItemView(2).findViewById(R.id.register_item_text2);
    localTextView.setText(paramString);
  }

  @Override
  protected void bindData()
  {
    this.titlebar.setTitle(R.string.personal_info);
    bindListAdapter();
    if (!TextUtils.isEmpty(this.thirdAvatarUrl))
      MultimediaUtil.loadImage(this.thirdAvatarUrl, this.avatarView, 0, new AvatarLoadingListener(this));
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
  protected void getIntentData(Intent paramIntent)
  {
    this.userId = paramIntent.getStringExtra("userId");
    this.userName = paramIntent.getStringExtra("userName");
    String str = paramIntent.getStringExtra("thirdPassword");
    this.thirdAvatarUrl = paramIntent.getStringExtra("thirdAvatarUrl");
    if (str != null)
    {
      this.password = str;
      this.encryptedPassword = str;
    }
    else
    {
      this.password = paramIntent.getStringExtra("password");
      try
      {
        this.encryptedPassword = Md5Hex.md5Hex(this.password);
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
    }
    try
    {
      this.gender = Integer.valueOf(paramIntent.getStringExtra("gender")).intValue();
    }
    catch (Exception localException2)
    {
      // gender extra is missing or not a number
    }
    this.nickName = paramIntent.getStringExtra("nickName");
    this.type = paramIntent.getIntExtra("type", 0);
    this.thirdPathToken = paramIntent.getStringExtra("thirdPathToken");
    this.thirdUserId = paramIntent.getStringExtra("thirdUserId");
    this.oauthInfo = ((OauthAttestationInfo)paramIntent.getSerializableExtra("OauthAttestationInfo"));
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
    if ((paramInt1 == 2304) && (paramIntent != null))
    {
      String str = paramIntent.getStringExtra("city");
      this.province = paramIntent.getStringExtra("province");
      setCity(str);
    }
    else if ((paramInt1 == 170) && (paramIntent != null))
    {
      this.nickName = paramIntent.getStringExtra("text");
      setNickName(this.nickName);
    }
    else
    {
      updateAvatar(ImagePickerUtil.getImagePathFromResult(getContext(), paramInt1, paramInt2, paramIntent, MultimediaUtil.getUri(), YoYoEnum.CutImageType.Avatar));
    }
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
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
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_register_step2_yoyo, false);
    restoreState(paramBundle);
    new TokenUpdateThread(this).start();
  }

  @Override
  public void onExecuted(UploadResult paramUploadResult)
  {
    if (!paramUploadResult.isUrlUsable())
    {
      LoadingDialog.hideLoading();
      ToastUtil.showToast(R.string.upload_avatar_fail);
      return;
    }
    this.portraitUrl = paramUploadResult.getUrl();
    registerWithAvatar();
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    switch (paramInt)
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
  protected void onNewIntent(Intent paramIntent)
  {
    super.onNewIntent(paramIntent);
    String str = ImagePickerUtil.getImagePathFromResult(getContext(), paramIntent, MultimediaUtil.getUri(), YoYoEnum.CutImageType.Avatar);
    updateAvatar(str);
  }

  @Override
  protected void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    paramBundle.putString("userId", this.userId);
    paramBundle.putString("origninalName", this.userName);
    paramBundle.putString("password", this.password);
    paramBundle.putString("encryptedPassword", this.encryptedPassword);
    paramBundle.putString("nickName", this.nickName);
    paramBundle.putInt("gender", this.gender);
    paramBundle.putString("city", this.city);
    paramBundle.putString("portraitUrl", this.portraitUrl);
    paramBundle.putString("province", this.province);
    paramBundle.putString("avatarPath", this.avatarPath);
    paramBundle.putInt("type", this.type);
    paramBundle.putString("thirdPathToken", this.thirdPathToken);
    paramBundle.putString("thirdUserId", this.thirdUserId);
    paramBundle.putSerializable("OauthAttestationInfo", this.oauthInfo);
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
