package com.quararex.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SdoAnalyzeAgent
{

	public static final SdoAnalyzeAgent INSTANCE = new SdoAnalyzeAgent();

	protected static String sendUrl = new StringBuilder().append(
			AppConfig.appDir).append("/datacollect/sendBase64.shtm").toString();

	protected static String fallbackSendUrl = new StringBuilder().append(
			AppConfig.appDir).append("/datacollect/sendBase64.shtm").toString();

	private static int networkMode = 0;

	private static boolean enabled = true;

	private static HeaderProvider headerProvider = new DeviceInfoCollector();

	private final Handler handler;

	public static HeaderProvider getHeaderProvider()
	{
		return headerProvider;
	}

	protected static void flush(Context context)
	{
		try
		{
			if (context == null)
			{
				Logger.error("SDOAnalyzeAgent",
						"unexpected null context");
			}
			INSTANCE.flushPending(context);
		}
		catch (Exception e)
		{
			Logger.error("SDOAnalyzeAgent",
					"Exception occurred in SDO.flush(). ");
		}
	}

	private SdoAnalyzeAgent()
	{
		HandlerThread handlerThread = new HandlerThread("SDOAnalyzeAgent");
		handlerThread.start();
		this.handler = new Handler(handlerThread.getLooper());
	}

	private void enqueueRecord(Context context,
			SharedPreferences preferences, String tag,
			String label, int acc)
	{
		final JSONObject reportData = new JSONObject();
		try
		{
			// 设置上报数据
			reportData.put(LogKeys.eventKey, LogKeys.keyValue18);
			reportData.put(LogKeys.timestampKey, System.currentTimeMillis());
			reportData.put(LogKeys.keyValue19, tag);
			reportData.put(LogKeys.keyValue20, label);
			reportData.put(LogKeys.keyValue21, acc);
		}
		catch (JSONException e)
		{
			return;
		}
		
		// 使用Handler接收处理被封装的数据
		ReportMessageHandler reportMessageHandler = new ReportMessageHandler(
				this, context, reportData);
		this.handler.post(reportMessageHandler);
	}

	protected static void logEvent(Context context,
			String tag, String label)
	{
		logEventWithAcc(context, tag, label,
				1);
	}

	protected static void logEventWithAcc(Context context,
			String tag, String label, int acc)
	{
		if (context == null)
		{
			Logger.error("SDOAnalyzeAgent",
					"unexpected null context");
		}
		else if ((tag == null) || (tag.length() == 0))
		{
			Logger.error("SDOAnalyzeAgent",
					"tag is null or empty");
		}
		else if ((label == null) || (label.length() == 0))
		{
			Logger.error("SDOAnalyzeAgent",
					"label is null or empty");
		}
		else if (acc <= 0)
		{
			Logger.error("SDOAnalyzeAgent",
					"Illegal value of acc");
		}
		else
		{
			INSTANCE.storeEvent(context, tag, label,
					acc);
		}
	}

	private synchronized boolean sendPayload(Context context,
			JSONObject jsonObject, String url)
	{
		boolean sendSuccess = false;
		try
		{
			String json = jsonObject.toString();
			Logger.info("SDOAnalyzeAgent", "Log is " + json);
			byte[] gzipCompressJson = GzipUtils.gzipCompress(json).getBytes(
					"ISO-8859-1");
			RequestResult requestResult = AuthRequester.sendRequest(
					context,
					AppConfig.activeDomains[AppConfig.woaTypeIndex],
					url,
					"msg="
							+ URLEncoder.encode(Base64.encodeToString(
									gzipCompressJson,
									Base64.NO_WRAP), "UTF-8"),
					"GB2312");
			Logger
					.info("SDOAnalyzeAgent", "数据采集 resp：" + requestResult);
			if (requestResult != null)
			{
				String response = requestResult.getResponse();
				if ((response != null) && (response.length() > 0)
						&& (new JSONObject(response).optInt("resultCode", -999) == 0))
				{
					sendSuccess = true;
				}
			}
		}
		catch (Exception e)
		{
			Logger.errorWithThrowable("SDOAnalyzeAgent",
					"数据采集 error:", e);
		}
		return sendSuccess;
	}

	private static boolean shouldSend(String eventType, Context context,
			int dataSize)
	{
		boolean result = false;
		Logger.info("SDOAnalyzeAgent", "Log Message Lenth is "
				+ dataSize + " event type=" + eventType);
		if ((context.getPackageManager().checkPermission(
				"android.permission.ACCESS_NETWORK_STATE",
				context.getPackageName()) != PackageManager.PERMISSION_GRANTED)
				|| (DeviceInfo.isNetworkConnected(context)))
		{
			if ((dataSize < 1000)
					&& (!LogKeys.keyValue4.equals(eventType))
					&& (!LogKeys.keyValue16.equals(eventType))
					&& (!LogKeys.keyValue22.equals(eventType))
					&& (!LogKeys.keyValue15.equals(eventType)))
			{
				if ((networkMode == 1) && (LogKeys.keyValue12.equals(eventType))
						&& (dataSize >= 1000))
				{
					result = true;
				}
				else if ((networkMode == 2) && (LogKeys.keyValue17.equals(eventType))
						&& (dataSize >= 1000))
				{
					result = true;
				}
				else if ((networkMode == 3)
						&& ((LogKeys.keyValue17.equals(eventType)) || (LogKeys.keyValue12
								.equals(eventType))) && (dataSize >= 1000))
				{
					result = true;
				}
				else if ((networkMode == 0) && (dataSize >= 1000))
				{
					result = true;
				}
			}
			else
			{
				result = true;
			}
		}
		return result;
	}

	private synchronized void flushPending(Context context)
	{
		postFlush(context);
	}

	private synchronized void storeEvent(Context context,
			String tag, String label, int acc)
	{
		SharedPreferences preferences = getPrefs(context);
		if (preferences != null)
		{
			enqueueRecord(context, preferences, tag,
					label, acc);
		}
	}

	private void postFlush(Context context)
	{
		final JSONObject reportData = new JSONObject();
		try
		{
			// 设置上传数据
			reportData.put(LogKeys.eventKey, LogKeys.keyValue15);
		}
		catch (JSONException e)
		{
			return;
		}
		
		// 使用Handler接收处理被封装的数据
		ReportMessageHandler reportMessageHandler = new ReportMessageHandler(
				this, context, reportData);
		this.handler.post(reportMessageHandler);
	}

	private static SharedPreferences getPrefs(Context context)
	{
		//创建一个SharedPreferences存放所上报的数据
		return context.getSharedPreferences(
				"SDO_agent_state_" + context.getPackageName(),
				Context.MODE_PRIVATE);
	}

	public void logJson(Context context, JSONObject jsonObject)
	{
		String jsonStr = jsonObject.toString();
		if (shouldSend(LogKeys.keyValue4, context, jsonStr.length()))
		{
			sendPayload(context, jsonObject, fallbackSendUrl);
		}
	}

	public void sendJson(Context context, JSONObject jsonObject)
	{
		sendPayload(context, jsonObject, fallbackSendUrl);
	}

	/**
	 * 发送json串
	 */
	public void sendStoredRecords(Context context, JSONObject jsonObject)
	{
		// 保存信息
		MessageStore.saveRecord(context, jsonObject.toString());
		// 网络环境
		if (DeviceInfo.isNetworkConnected(context))
		{
			JSONObject header = headerProvider
					.getHeader(context);
			if (header == null)
			{
				Logger.error("SDOAnalyzeAgent",
						"Fail to construct message header");
			}
			else
			{
				List<StoredMessage> storedMessages = MessageStore
						.getAllRecords(context);
				if ((storedMessages != null)
						&& (!storedMessages.isEmpty()))
				{
					JSONObject paramsEntity = new JSONObject();
					JSONObject messageEntity = new JSONObject();
					ArrayList<Integer> msgIds = new ArrayList<Integer>(0);
					Iterator<StoredMessage> iter = storedMessages
							.iterator();
					for (; iter.hasNext();)
					{
						StoredMessage msg = iter.next();
						if ((msg == null)
								|| (StringUtils.isBlank(msg.getMessage())))
						{
							continue;
						}
						if (!msg.isRetryAllowed())
						{
							MessageStore.deleteRecord(context, msg.getId());
							continue;
						}
						String strRecord = msg.getMessage();
						String eventType = "";
						JSONObject record = null;
						try
						{
							record = new JSONObject(strRecord);
							eventType = record.getString(LogKeys.eventKey);
						}
						catch (Exception e)
						{
							Logger.errorWithThrowable(
									"SDOAnalyzeAgent", "记录: "
											+ strRecord + " 非json格式",
									e);
						}
						if ((record == null)
								|| (StringUtils.isBlank(eventType)))
						{
							MessageStore.deleteRecord(context, msg.getId());
							continue;
						}
						msgIds.add(Integer.valueOf(msg.getId()));

						try
						{
							// Flush records are not added to the message entity.
							if (!LogKeys.keyValue15.equals(eventType))
							{
								if (messageEntity.isNull(eventType))
								{
									// no item of specified type yet.
									JSONArray array = new JSONArray();
									array.put(record);
									messageEntity.put(eventType, array);
								}
								else
								{
									// already has some items of the type.
									JSONArray array = messageEntity
											.getJSONArray(eventType);
									array.put(record);
									messageEntity.put(eventType, array);
								}
							}
							paramsEntity.put(LogKeys.keyValue27,
									header);
							paramsEntity.put(LogKeys.keyValue28,
									messageEntity);
						}
						catch (Exception e)
						{
							Logger.errorWithThrowable(
									"SDOAnalyzeAgent", "组装json串出错", e);
						}

						// Determine whether need to send, after the record is
						// inserted into object entity.
						if ((messageEntity.length() <= 0)
								|| (!shouldSend(
										((LogKeys.keyValue15.equals(eventType)) && (iter
												.hasNext())) ? LogKeys.keyValue18
												: eventType, context, paramsEntity.toString().length())))
						{
							continue;
						}
						
						/*
						 * Send the record.
						 */
						if (sendPayload(context, paramsEntity, SdoAnalyzeAgent.sendUrl))
						{
							Iterator<Integer> iterator = msgIds
									.iterator();
							for (; iterator.hasNext();)
								MessageStore.deleteRecord(context, iterator.next()
										.intValue());
						}
						else
						{
							Iterator<Integer> iterator = msgIds
									.iterator();
							for (; iterator.hasNext();)
								MessageStore.incrementTrySendTimes(context, iterator.next());
						}
						paramsEntity = new JSONObject();
						messageEntity = new JSONObject();
					}
				}
			}
		}
	}
}
