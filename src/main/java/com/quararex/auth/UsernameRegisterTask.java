package com.quararex.auth;

import android.content.Context;

import com.quararex.login.api.OpenApi;
import com.quararex.sdk.callback.UpdateCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UsernameRegisterTask extends BaseTask
{
  private UpdateCallback callback;
  private Context context;
  private LogEntry guidLog;
  private long startTime = 0L;
  private LogEntry summaryLog;
  private LogEntry registerLog;
  private String username;
  private String password;
  private String resultMessage = "";

  public UsernameRegisterTask(UpdateCallback callback, String username, String password, Context context, String extra)
  {
    this.summaryLog = null;
    this.guidLog = null;
    this.registerLog = null;
    this.callback = callback;
    this.username = username;
    this.password = password;
    this.context = context;
    this.startTime = System.currentTimeMillis();
  }
  private int register(KeyProvider keyProvider) {
    Logger.info("UserNameRegisterTask", "加密Key: ***");
    String url = AppConfig.appDir + "/username/register.shtm";

    String params = "guid=" + keyProvider.getPrimary();
    
    params = params + "&username=" + DesUtils.encrypt(this.username, keyProvider, this.context);
    params = params + "&password=" + DesUtils.encrypt(this.password, keyProvider, this.context);

    params = params + "&extParamIn=";

    String domain = AppConfig.activeDomains[AppConfig.woaTypeIndex];

    RequestResult requestResult = AuthRequester.sendRequest(this.context, domain, url, params, FormPoster.defaultCharset);

    if (!requestResult.isSuccess()) {
      setResponse(requestResult.getResponse());
      this.resultMessage = OpenApi.getErrorMessage(requestResult.getCode());
      return requestResult.getCode();
    }
    String response = requestResult.getResponse();
    try
    {
    	JSONObject json = new JSONObject(response);
      int code = json.getInt("resultCode");
      this.resultMessage =json.optString("resultMsg");
      if (code == -10256103) {
        GuidService.forgetGuid(this.context, keyProvider.getPrimary());
      }
      return code;
    } catch (JSONException e) {
      Logger.errorWithThrowable("UserNameRegisterTask", "调用接口进行个性化账号注册出错: ", e);
      
      setResponse(response);
      return AuthRequester.getNetworkTypeCode(this.context);
    }

  }

  protected Integer runRegistration(String... args)
  {
    if (!(SessionState.isRequestAllowed())) {
      return Integer.valueOf(-10801019);
    }

    if (StringUtils.isEmpty(NetworkUtil.getNetworkType(this.context))) {
      return NetworkUtil.isAirplaneModeOn(this.context) ? Integer.valueOf(-10801309) : Integer.valueOf(-10801303);
    }

    Stopwatch guidWatch = Stopwatch.create().start();
    KeyProvider keyProvider = GuidService.fetchGuid(this.context, "211");
    guidWatch.stop();
    int guidResult = keyProvider == null ? -10801003 : 0;
    this.guidLog = new LogEntry(this.context, 91, "110", guidWatch.getStartTime(), guidResult, guidWatch.elapsedTime(), getResponse());
    if (keyProvider == null) {
      return Integer.valueOf(-10801003);
    }

    Logger.info("UserNameRegisterTask", "获取GUID成功");

    Stopwatch registerWatch = Stopwatch.create().start();
    int registerResult = register(keyProvider);
    registerWatch.stop();
    this.registerLog = new LogEntry(this.context, 91, "120", registerWatch.getStartTime(), registerResult, registerWatch.elapsedTime(), getResponse());

    return Integer.valueOf(registerResult);
  }

  protected void finishRegistration(Integer errCode)
  {
    super.onPostExecute(errCode);

    SessionState.reset();

    Logger.info("UserNameRegisterTask", "errCode: " + errCode);

    long elapsed = System.currentTimeMillis() - this.startTime;
    this.summaryLog = new LogEntry(this.context, 91, "0", this.startTime, errCode.intValue(), elapsed);

    if (this.summaryLog != null) {
      ReportSender.sendReport(this.context, this.summaryLog);
    }
    if (this.guidLog != null) {
      ReportSender.sendReport(this.context, this.guidLog);
    }
    if (this.registerLog != null)
      ReportSender.sendReport(this.context, this.registerLog);
    ReportSender.sendReportForced(this.context, null);

    if (StringUtils.isEmpty(this.resultMessage)) {
      this.resultMessage = OpenApi.getErrorMessage(errCode.intValue());
    }
    this.callback.onComplete(errCode, this.resultMessage, this.username, null);
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    return runRegistration((String[]) params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    finishRegistration((Integer)result);
  }
}
