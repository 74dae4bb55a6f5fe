/*
 * Moves media files and contacts between two devices over plain TCP sockets, and lists launchable
 * apps. The sending side (SendFile, SendContacts) opens a new connection to sendAddress on port
 * 9999 for each message. That message is one text item: a file name, a completion marker, or a
 * contacts marker followed by JSON. For a file, a second connection then carries the raw bytes.
 * Receive handles one such exchange per call on a ServerSocket bound on first use, saving files to
 * the download folder or contacts into the system contacts provider, and both sides report through
 * static fields and EventBus events.
 */
package com.torteren.replacement.assistant.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torteren.replacement.assistant.App;
import com.torteren.replacement.assistant.entity.ContactsModel;
import com.torteren.replacement.assistant.entity.LargeFileModel;
import com.torteren.replacement.assistant.entity.TransmissionStatusModel;
import com.torteren.replacement.assistant.entity.event.ReceiveFileEvent;
import com.torteren.replacement.assistant.entity.event.SendFileEvent;
import com.torteren.replacement.assistant.entity.event.TransmissionType;
import com.quexin.pickmedialib.ImageUtils;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ThisUtils {

    /**
     * Evaluated once when the class loads, so it holds the external storage root as it was at that
     * moment.
     */
    public static final String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String SharedPreferencesName = "weather_radar";
    public static final String WeatherCity = "weather_city";
    public static final String WeatherProvince = "weather_province";
    public static final String WeatherCityNum = "weather_city_num";

    /**
     * Lines are appended without their line breaks, so an asset containing "a\nb" comes back as
     * "ab". Any read failure is only printed, and the text gathered so far (possibly an empty
     * string) is returned.
     */
    public static String getStringFromAssets(String fileName) {
        StringBuffer sb = new StringBuffer();
        try (InputStreamReader inputReader = new InputStreamReader(App.getContext().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            while ((line = bufReader.readLine()) != null)
                sb.append(line);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Bound lazily by Receive and then reused by every later call, so the port chosen on the first
     * call stays fixed.
     */
    public static ServerSocket server;
    public static boolean isStartReceive = false;

    /**
     * Each call blocks in accept and handles exactly one message: a completion marker, a contacts
     * payload, or a file name followed by a second connection that carries the file bytes. Its
     * progress goes to receiveStatus, receiveInfo and ReceiveFileEvent posts.
     */
    public static void Receive() {
        if (server == null) {
            // try ports from 9999 downwards until one can be bound
            for (int port = 9999; port > 9000; port--) {
                try {
                    server = new ServerSocket(port);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            Socket socket = server.accept();
            InputStream in = socket.getInputStream();
            InputStreamReader br = new InputStreamReader(in);
            BufferedReader read = new BufferedReader(br);
            // The sender writes its text without a trailing newline and then closes the socket, so
            // readLine returns the whole message when the stream ends.
            String text = read.readLine();
            String contactStr = "";
            // SendContacts writes the marker, then "\n\r", then the JSON. readLine stops at the
            // '\n', the single read() consumes the '\r', and the next readLine returns the JSON up
            // to end of stream.
            if (text.equals("联系人")) {
                // skip the separator character, then read the contacts JSON
                if (read.read() != -1)
                    contactStr = read.readLine();
            }

            read.close();
            br.close();
            in.close();
            socket.close();
            // Matches the text that SendFile writes after its last file, ending the whole batch.
            if (text.equals("发送完成~")) {
                receiveStatus = 2;
                String time = "[" + format.format(new Date()) + "] 接收完成~";
                receiveInfo.append(time);
                EventBus.getDefault().post(new ReceiveFileEvent(time));
                // The toast appears only when this flag is set; otherwise the outcome is reported
                // only through the posted event and receiveInfo.
                if (isReceiveDestroy)
                    App.getContext().showToast("接收完成~");
            } else if (text.equals("联系人") && !TextUtils.isEmpty(contactStr)) {
                receiveStatus = 1;
                System.out.println("接收到联系人：" + contactStr);
                String time = "[" + format.format(new Date()) + "] 正在接收联系人\n";
                receiveInfo.append(time);
                EventBus.getDefault().post(new ReceiveFileEvent(time));
                // Each map key becomes the display name of one new contact, and its list supplies
                // that contact's phone numbers. Keys whose list is null or empty are skipped.
                HashMap<String, ArrayList<ContactsModel>> map =
                        new Gson().fromJson(contactStr, new TypeToken<HashMap<String, ArrayList<ContactsModel>>>() {
                        }.getType());

                for (String title : map.keySet()) {
                    ArrayList<ContactsModel> contacts = map.get(title);
                    if (contacts != null && contacts.size() > 0) {
                        time = "[" + format.format(new Date()) + "] 正在存储联系人：" + title + "\n";
                        receiveInfo.append(time);
                        EventBus.getDefault().post(new ReceiveFileEvent(time));
                        saveContacts(title, contacts);
                    }
                }
                receiveStatus = 2;
                time = "[" + format.format(new Date()) + "] 接收完成~";
                receiveInfo.append(time);
                EventBus.getDefault().post(new ReceiveFileEvent(time));
                if (isReceiveDestroy)
                    App.getContext().showToast("接收完成~");
            } else {
                // Any other text is taken as a file name, and the file content must follow on the
                // next accepted connection.
                receiveStatus = 1;
                String time = "[" + format.format(new Date()) + "] 正在接收：" + text + "\n";
                receiveInfo.append(time);
                EventBus.getDefault().post(new ReceiveFileEvent(time));
                // Blocks until the sender opens its second connection, which carries only the raw
                // bytes until the sender closes it.
                socket = server.accept();
                in = socket.getInputStream();
                // Only the last path component is kept, so "/a/b/photo.jpg" is saved as
                // "photo.jpg". The stream below is opened with append false, so a file already
                // there with that name is overwritten.
                String savePath = App.getContext().getDownloadPath() + "/" + new File(text).getName();
                OutputStream out = new FileOutputStream(savePath, false);

                byte[] b = new byte[1024];

                int l = -1;

                while ((l = in.read(b)) != -1)

                    out.write(b, 0, l);
                out.close();

                in.close();

                socket.close();
                time = "[" + format.format(new Date()) + "] 接收成功：" + text + "\n";
                receiveInfo.append(time);
                EventBus.getDefault().post(new ReceiveFileEvent(time));
                // Tells the media scanner about the new file so that gallery-type apps can list
                // it.
                MediaUtils.refreshSystemMedia(App.getContext(), savePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            receiveStatus = 3;
            String time = "[" + format.format(new Date()) + "] 接收失败！";
            receiveInfo.append(time);
            EventBus.getDefault().post(new ReceiveFileEvent(time));
            System.out.println("FAIL");
            if (isReceiveDestroy)
                App.getContext().showToast("接收失败！");
        }
    }

    /**
     * Adds one contact in three steps. An empty raw-contact row is inserted to get an id, a name
     * row is attached with the title as given name, and then one phone row is added per model
     * using getContent() as the number.
     */
    private static void saveContacts(String title, ArrayList<ContactsModel> contacts) {
        ContentValues values = new ContentValues();

        long contactId = ContentUris.parseId(App.getContext().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values));

        // The same ContentValues object is reused, so it is cleared before each row to keep
        // columns from the previous insert out of the next one.
        values.clear();
        values.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, contactId);

        values.put(ContactsContract.Contacts.Data.MIMETYPE, "vnd.android.cursor.item/name");

        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, title);

        App.getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        values.clear();

        for (ContactsModel contact : contacts) {
            values.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, contactId);
            values.put(ContactsContract.Contacts.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact.getContent());
            App.getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
            values.clear();
        }
    }

    /**
     * Must be set before SendFile or SendContacts runs; SendFile resets it to an empty string when
     * it finishes, whether it succeeded or failed.
     */
    public static String sendAddress;
    public static int sendType = 1;
    public static ArrayList<MediaModel> sendModels = new ArrayList<>();
    /**
     * Keyed by the index into sendModels, so entries line up with the list positions that the
     * SendFileEvents carry.
     */
    public static Map<Integer, TransmissionStatusModel> statusModels = new HashMap<>();
    public static boolean isSendDestroy = false;

    /**
     * "hh" is the 12-hour clock, so 15:04:05 is printed as "03:04:05", with no AM/PM marker.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss", Locale.CHINA);

    /**
     * Sends every file in sendModels in list order and then sends the completion marker. Both
     * shared lists are cleared and sendAddress is reset on success and on failure, so the caller
     * must fill them again for each batch.
     */
    public static void SendFile() {
        try {
            for (int i = 0; i < sendModels.size(); i++) {
                MediaModel m = sendModels.get(i);

                File old = new File(m.getPath());
                // A missing file is marked FAIL and skipped without opening any connection; the
                // batch goes on with the next entry.
                if (old.exists()) {
                    EventBus.getDefault().post(new SendFileEvent(i));
                    // first connection carries the file name, second one the content
                    Socket s = new Socket(sendAddress, 9999);
                    OutputStream out = s.getOutputStream();
                    OutputStreamWriter bw = new OutputStreamWriter(out);
                    BufferedWriter br = new BufferedWriter(bw);

                    // The name is written with no newline; closing the writer flushes it, and the
                    // closed socket marks the end of the line for the receiver.
                    br.write(m.getName() + "");
                    br.close();
                    bw.close();
                    out.close();
                    s.close();

                    Socket ss = new Socket(sendAddress, 9999);
                    OutputStream os = ss.getOutputStream();

                    FileInputStream in = new FileInputStream(m.getPath());

                    int l = -1, sent = 0;

                    byte[] b = new byte[1024];
                    // Progress is the running byte count. A 2500-byte file read in full 1024-byte
                    // chunks reports 1024, then 2048, then 2500, and a new status object and event
                    // are posted after every chunk.
                    while ((l = in.read(b, 0, 1024)) != -1) {
                        os.write(b, 0, l);
                        sent += l;
                        statusModels.put(i, new TransmissionStatusModel(i, TransmissionType.PROGRESS, sent));
                        EventBus.getDefault().post(new SendFileEvent(i));
                    }
                    os.close();
                    in.close();
                    ss.close();
                    statusModels.put(i, new TransmissionStatusModel(i, TransmissionType.SUCCESS));
                    EventBus.getDefault().post(new SendFileEvent(i, TransmissionType.SUCCESS));
                    System.out.println("SUCCESS");
                    // Half-second pause before the next file's name connection is opened.
                    SystemClock.sleep(500);
                } else {
                    statusModels.put(i, new TransmissionStatusModel(i, TransmissionType.FAIL));
                    EventBus.getDefault().post(new SendFileEvent(i, TransmissionType.FAIL));
                }
            }
            // Sent only after the loop completes; an exception on any file jumps to the catch
            // block, so the receiver never gets this marker.
            Socket s = new Socket(sendAddress, 9999);
            OutputStream out = s.getOutputStream();
            OutputStreamWriter bw = new OutputStreamWriter(out);
            BufferedWriter br = new BufferedWriter(bw);

            br.write("发送完成~");
            br.close();
            bw.close();
            out.close();
            s.close();
            EventBus.getDefault().post(new SendFileEvent(TransmissionType.SUCCESS));

            sendModels.clear();
            statusModels.clear();
            sendAddress = "";
            if (isSendDestroy)
                App.getContext().showToast("发送完成~");
        } catch (Exception e) {
            e.printStackTrace();
            EventBus.getDefault().post(new SendFileEvent(TransmissionType.FAIL));

            sendModels.clear();
            statusModels.clear();
            sendAddress = "";
            if (isSendDestroy)
                App.getContext().showToast("发送失败！");
        }
    }

    /**
     * Sends the marker and the JSON in a single connection, in the framing that Receive expects.
     * The listener is optional and is called on the thread that invoked this method.
     */
    public static void SendContacts(String contactStr, SendContactsListener listener) {
        try {
            Socket s = new Socket(sendAddress, 9999);
            OutputStream out = s.getOutputStream();
            OutputStreamWriter bw = new OutputStreamWriter(out);
            BufferedWriter br = new BufferedWriter(bw);

            br.write("联系人\n\r" + contactStr);
            br.close();
            bw.close();
            out.close();
            s.close();
            if (listener != null)
                listener.onSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onFail();
        }
    }

    /**
     * Starts at 0 before anything has been received.
     */
    public static int receiveStatus = 0; // 1 receiving, 2 finished, 3 failed
    /**
     * Grows for the life of the process, since Receive only appends to it.
     */
    public static StringBuffer receiveInfo = new StringBuffer();
    public static boolean isReceiveDestroy = false;

    /**
     * Lists the apps that have a launcher activity, skipping any package whose name plus ".png" is
     * a key in the icon map, along with two more hard-coded names. Each remaining app gets its
     * label, its package name as the path, and its icon turned into a bitmap.
     */
    public static List<LargeFileModel> getThirdParty(Context ctx) {
        List<LargeFileModel> models = new ArrayList<>();
        PackageManager pm = ctx.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo ri : infos) {
            String info = ri.activityInfo.applicationInfo.packageName + ".png";
            String path = ri.activityInfo.applicationInfo.packageName;
            if (!getIcons().containsKey(info) && !info.equals("com.android.systemui.png") && !info.equals("com.huawei.mycenter.png")) {
                Log.d("ThisUtils", "getThirdParty: " + info);
                LargeFileModel model = new LargeFileModel();
                // The label set two lines below replaces this value, so only the package name
                // stored as the path keeps the identifier.
                model.setName(info);
                model.setPath(path);
                model.setName(pm.getApplicationLabel(ri.activityInfo.applicationInfo).toString());
                model.setIcon(ImageUtils.toBitmap(pm.getApplicationIcon(ri.activityInfo.applicationInfo)));
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Only the keys are read in this class, as an exclusion set; the values are display labels.
     */
    private static final Map<String, String> icons = new HashMap<>();

    /**
     * Fills the map on first use; once filled it is never empty again, so addIcons runs only once.
     */
    private static Map<String, String> getIcons() {
        if (icons.isEmpty())
            addIcons();
        return icons;
    }

    private static void addIcons() {
        icons.put("com.android.browser.png", "浏览器");
        icons.put("com.android.calculator2.png", "计算器");
        icons.put("com.huawei.calculator.png", "华为计算器");
        icons.put("com.android.calendar.png", "日历");
        icons.put("com.huawei.calendar.png", "华为日历");
        icons.put("com.android.contacts.activities.DialtactsActivity.png", "拨号");
        icons.put("com.android.contacts.png", "联系人");
        icons.put("com.huawei.contacts.png", "华为联系人");
        icons.put("com.android.deskclock.png", "时钟");
        icons.put("com.huawei.deskclock.png", "华为时钟");
        icons.put("com.android.documentsui.png", "下载");
        icons.put("com.android.email.png", "电子邮件");
        icons.put("com.huawei.email.png", "华为电子邮件");
        icons.put("com.android.gallery3d.png", "图库");
        icons.put("com.huawei.photos.png", "华为图库");
        icons.put("com.android.hwmirror.png", "镜子");
        icons.put("com.android.mediacenter.png", "音乐");
        icons.put("com.huawei.music.png", "华为音乐");
        icons.put("com.android.mms.png", "短信");
        icons.put("com.android.settings.png", "设置");
        icons.put("com.android.soundrecorder.png", "录音机");
        icons.put("com.huawei.soundrecorder.png", "华为录音机");
        icons.put("com.huawei.welinknow.png", "Link Now");
        icons.put("com.android.stk.png", "SIM卡应用");
        icons.put("com.android.stk.StkLauncherActivity.png", "SIM卡应用1");
        icons.put("com.android.stk.StkLauncherActivity2.png", "SIM卡应用2");
        icons.put("com.android.systemui.flashlight.FlashlightActivity.png", "手电筒");
        icons.put("com.example.android.notepad.png", "备忘录");
        icons.put("com.huawei.notepad.png", "华为备忘录");
        icons.put("com.hicloud.android.clone.png", "手机克隆");
        icons.put("com.huawei.accountagent.png", "云服务");
        icons.put("com.huawei.android.findmyphone.png", "查找我的手机");
        icons.put("com.huawei.android.FMRadio.png", "收音机");
        icons.put("com.huawei.android.hwouc.png", "系统更新");
        icons.put("com.huawei.android.remotecontroller.png", "智能遥控");
        icons.put("com.huawei.android.thememanager.png", "主题");
        icons.put("com.huawei.android.tips.png", "玩机技巧");
        icons.put("com.huawei.android.totemweather.png", "天气");
        icons.put("com.huawei.android.totemweatherapp.png", "天气");
        icons.put("com.huawei.appmarket.png", "应用市场");
        icons.put("com.huawei.bone.png", "华为穿戴");
        icons.put("com.huawei.browser.png", "浏览器");
        icons.put("com.huawei.camera.png", "相机");
        icons.put("com.huawei.compass.png", "指南针");
        icons.put("com.huawei.fans.png", "花粉俱乐部");
        icons.put("com.huawei.gameassistant.png", "游戏助手");
        icons.put("com.huawei.gamebox.global.png", "游戏盒子");
        icons.put("com.huawei.gamebox.png", "游戏盒子");
        icons.put("com.huawei.gamecenter.png", "游戏中心");
        icons.put("com.huawei.health.png", "运动健康");
        icons.put("com.huawei.hidisk.png", "文件管理");
        icons.put("com.huawei.himovie.overseas.png", "华为视频");
        icons.put("com.huawei.himovie.png", "视频");
        icons.put("com.huawei.hiskytone.png", "天际通");
        icons.put("com.huawei.meetime.png", "畅连");
        icons.put("com.huawei.hnreader.png", "荣耀阅读");
        icons.put("com.huawei.hwireader.png", "华为阅读");
        icons.put("com.huawei.honorclub.android.png", "荣耀俱乐部");
        icons.put("com.huawei.KoBackup.png", "备份");
        icons.put("com.huawei.lives.png", "生活服务");
        icons.put("com.huawei.phoneservice.png", "会员服务");
        icons.put("com.huawei.smarthome.png", "智能家居");
        icons.put("com.huawei.systemmanager.png", "手机管家");
        icons.put("com.huawei.trustspace.png", "支付保护中心");
        icons.put("com.huawei.vassistant.png", "语音助手");
        icons.put("com.huawei.vdrive.png", "驾驶模式");
        icons.put("com.huawei.wallet.png", "钱包");
        icons.put("com.vmall.client.png", "华为商城");
        icons.put("com.huawei.hwmarket.vr.png", "VR");
        icons.put("com.huawei.hwread.al.png", "阅读");
        icons.put("huawei.com.android.manager.png", "安卓");
        icons.put("com.huawei.HwMultiScreenShot.png", "滚动截屏");
        icons.put("icon_shortcut_arrow.png", "快捷方式图标遮罩");
        icons.put("icon_shortcut.png", "快捷方式图标背板");
        icons.put("icon_shortcut_mask.png", "快捷方式图标蒙版");
        icons.put("portal_ring_inner_holo.png", "文件夹");
        icons.put("ic_widget_bg.png", "一键优化背景图");
        icons.put("ic_widget_circle.png", "一键优化-循环背景");
        icons.put("ic_widget_glowline_danger.png", "一键优化-危险");
        icons.put("ic_widget_glowline_risk.png", "一键优化-有风险");
        icons.put("ic_widget_glowline_safe.png", "一键优化-安全");
        icons.put("ic_widget_preview.png", "一键优化预览图");
        icons.put("deskclock_bg.png", "时钟背板");
        icons.put("calendar_background.png", "日历背板");
        icons.put("cloudy.png", "多云");
        icons.put("cold.png", "寒冷");
        icons.put("duststorm.png", "尘暴");
        icons.put("fog.png", "尘暴");
        icons.put("haze.png", "阴霾");
        icons.put("hot.png", "热");
        icons.put("most-cloudy-night.png", "夜间多云");
        icons.put("mostlycloudy.png", "局部多云");
        icons.put("rain.png", "雨");
        icons.put("showers.png", "阵雨");
        icons.put("snow.png", "雪");
        icons.put("sunny.png", "晴");
        icons.put("thundershowers.png", "雷阵雨");
        icons.put("unknown.png", "未知的");
        icons.put("windy.png", "风");
    }

    public interface SendContactsListener {
        void onSuccess();

        void onFail();
    }
}
