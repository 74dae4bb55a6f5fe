package com.torteren.replacement.assistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.king.zxing.util.CodeUtils;
import com.quexin.pickmedialib.MediaModel;
import com.torteren.replacement.assistant.activity.ScanActivity;
import com.torteren.replacement.assistant.activity.TransmissionActivity;
import com.torteren.replacement.assistant.activity.WaitingConnectionActivity;
import com.torteren.replacement.assistant.entity.TransmissionStatusModel;
import com.torteren.replacement.assistant.entity.event.SendFileEvent;
import com.torteren.replacement.assistant.entity.event.TransmissionType;
import com.torteren.replacement.assistant.fragment.HomeFrament;
import com.torteren.replacement.assistant.util.ThisUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Phone-to-phone transfer from the home page: receive, send (against the receiver on 127.0.0.1), contacts. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    /**
     * Synchronized because sent appends from the sender's thread while the test thread reads the
     * list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * Records what the transmission screen is told, on the sender's thread, and holds the sender until the
     * screen has had 500 ms for each result and for the end. On a phone the sender's SystemClock.sleep(500)
     * gives it that time; Robolectric's clock does not wait, and the sender would clear the list the screen
     * shows (ThisUtils.sendModels) under it.
     */
    @Subscribe
    public void sent(SendFileEvent e) throws InterruptedException {
        TransmissionStatusModel m = ThisUtils.statusModels.get(e.getPosition());
        // When the model at this position is a PROGRESS one its byte count is recorded instead of
        // the event type, giving entries such as "0 1024".
        events.add(e.getPosition() + " " + (m != null && m.getType() == TransmissionType.PROGRESS ? m.getProgress() : e.getType()));
        if (e.getType() != TransmissionType.SENDING) {
            CountDownLatch shown = new CountDownLatch(1);
            // The delayed post runs on the main looper, so the latch opens only once that looper
            // reaches it; await gives up after 20 seconds rather than blocking forever.
            new Handler(Looper.getMainLooper()).postDelayed(shown::countDown, 500);
            shown.await(20, TimeUnit.SECONDS);
        }
    }

    @Before
    public void freshBus() throws Exception {
        // Each test starts from a fresh bus so no subscriber from an earlier test receives its
        // events.
        Jobs.freshEventBus();
    }

    /** Ends the receive loop (its next accept throws ThreadDeath) and frees port 9999. */
    @After
    public void stopReceiver() throws Exception {
        // Stops this class from recording further events before the receiver is torn down.
        EventBus.getDefault().unregister(this);
        ThisUtils.sendAddress = null;
        // Finds the receive thread by a ThisUtils.Receive frame on its stack; if several match,
        // the last one seen is kept.
        Thread loop = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().equals(ThisUtils.class.getName()) && e.getMethodName().equals("Receive")) loop = t;
            }
        }
        ServerSocket real = ThisUtils.server;
        // The replacement's accept throws ThreadDeath, an Error, so handlers that catch only
        // Exception let it through and the loop thread ends on its next accept.
        ThisUtils.server = new ServerSocket() {
            @Override
            public Socket accept() {
                throw new ThreadDeath();
            }
        };
        // Closing the real socket wakes the accept the loop is blocked in, so the loop comes round
        // to the replacement; it also frees port 9999.
        if (real != null) real.close();
        // Waits at most five seconds for the thread to end.
        if (loop != null) loop.join(5000);
        // Cleared so a later receiver waits on its own new socket and checks for a non-null server
        // do not see this one.
        ThisUtils.server = null;
        ThisUtils.isStartReceive = false;
        quiet();
    }

    /**
     * Ends a test's screens' EventBus listening: the bus outlives the test, and a screen left listening
     * would take the next test's events (an ad close, a transfer). Runs what is queued first, since
     * EventBus delivers no more on the main thread if a test ends with a delivery queued.
     */
    static void quiet() {
        ShadowLooper.idleMainLooper();
        // Every lifecycle stage is scanned, so activities are found whether resumed, stopped or in
        // any other stage.
        for (Stage stage : Stage.values()) {
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                // The activity and each of its support fragments are checked, since any of them
                // may be the subscriber.
                List<Object> screens = new ArrayList<>(Collections.singletonList(a));
                if (a instanceof FragmentActivity) screens.addAll(((FragmentActivity) a).getSupportFragmentManager().getFragments());
                for (Object o : screens) {
                    if (EventBus.getDefault().isRegistered(o)) EventBus.getDefault().unregister(o);
                }
            }
        }
    }

    /**
     * Depth-first, pre-order: returns root itself if it matches, otherwise the first match among
     * its children in order, or null.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = first(((ViewGroup) root).getChildAt(i), type);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * True only for a dialog still showing whose window contains the text; a latest dialog that
     * has been dismissed does not count.
     */
    static boolean dialogSays(String text) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Jobs.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    static String qr(Activity a) {
        // Decodes the QR image from the view's bitmap, so the check reads what the code actually
        // encodes.
        ImageView qr = a.findViewById(R.id.iv_waiting_connection);
        return CodeUtils.parseCode(((BitmapDrawable) qr.getDrawable()).getBitmap());
    }

    /** One connection, as the sender opens them. */
    static void connect(byte[] content) throws Exception {
        // Each call opens, writes and closes one connection, so the receiver sees the content end
        // where the stream ends.
        try (Socket s = new Socket("127.0.0.1", 9999)) {
            s.getOutputStream().write(content);
        }
    }

    @Test
    public void receive() throws Exception {
        Jobs.allFilesAccess(true);
        HomeFrament home = Jobs.host(new HomeFrament());
        home.getView().findViewById(R.id.qib1).performClick();
        Activity a = Jobs.follow(home.requireActivity());
        // With no Wi-Fi connection the code carries 0.0.0.0.
        assertEquals("0.0.0.0", qr(a));
        assertTrue(dialogSays("请保证两台设备同一热点或Wifi下，否则无法传输！"));
        // The receiver binds 9999 on another thread, and a connection made before it listens would
        // be refused.
        Jobs.waitUntil(() -> ThisUtils.server != null && ThisUtils.server.getLocalPort() == 9999, 5);

        byte[] data = "picture bytes".getBytes(StandardCharsets.UTF_8);
        // Three connections in order: the file's path on the sending side, its bytes, then the
        // completion message.
        connect("/storage/emulated/0/DCIM/a.jpg".getBytes(StandardCharsets.UTF_8));
        connect(data);
        connect("发送完成~".getBytes(StandardCharsets.UTF_8));
        TextView log = a.findViewById(R.id.tv_waiting_connection);
        Jobs.waitUntil(() -> log.getText().toString().endsWith("接收完成~"), 10);
        assertTrue(log.getText().toString().contains("接收成功：/storage/emulated/0/DCIM/a.jpg"));
        // Only the file name a.jpg is kept from the sent path, under the download folder.
        assertArrayEquals(data, Files.readAllBytes(new File(App.getContext().getDownloadPath(), "a.jpg").toPath()));

        // joining a network redraws the code with the device's address
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(a.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // The connectivity broadcast makes the screen read the Wi-Fi address again, and idling
        // runs the receiver and the redraw.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals("192.168.1.23", qr(a));
    }

    /** Hands the result {@code child} set back to {@code parent}, as Android does when child finishes. */
    static void back(Activity parent, Activity child) {
        // Only a finished child has a result to hand back; the result code and data are the ones
        // child set.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** What the scanner's result callback does with a decoded text (the camera is a device: not here). */
    static void scan(Activity scan, String text) throws Exception {
        // turnResult is private, so reflection calls it as the scanner would after decoding.
        Method m = ScanActivity.class.getDeclaredMethod("turnResult", String.class);
        m.setAccessible(true);
        m.invoke(scan, text);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void send() throws Exception {
        Jobs.allFilesAccess(true);
        // Seeded random content, so the received bytes can be compared exactly; the 5000 and 3000
        // byte sizes set the progress steps asserted below.
        byte[] one = new byte[5000], two = new byte[3000];
        new Random(1).nextBytes(one);
        new Random(2).nextBytes(two);
        // Newer first: one.jpg becomes item 0 and two.png item 1, matching positions 0 and 1 in
        // the events.
        Jobs.sharedFile("DCIM/one.jpg", one).setLastModified(2_000_000_000_000L);
        Jobs.sharedFile("Pictures/two.png", two).setLastModified(1_000_000_000_000L);
        // The receiver is started first so port 9999 is listening by the time sending begins.
        Activity receiver = Jobs.start(WaitingConnectionActivity.class);

        HomeFrament home = Jobs.host(new HomeFrament());
        home.getView().findViewById(R.id.qib2).performClick();
        Activity middle = Jobs.follow(home.requireActivity());
        middle.findViewById(R.id.ib_send_pic).performClick();
        Activity picker = Jobs.follow(middle);
        ListView list = first(picker.getWindow().getDecorView(), ListView.class);
        Jobs.waitUntil(() -> list.getAdapter() != null && list.getCount() == 2, 10);
        // Both pictures are ticked, then confirmed.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        Jobs.find(picker.getWindow().getDecorView(), "确定").performClick();
        back(middle, picker);

        Activity scan = Jobs.follow(middle);
        // An address with only three parts is rejected with a toast, and the scanner stays open.
        scan(scan, "192.168.1");
        assertEquals("未识别的设备！", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        scan(scan, "127.0.0.1");
        back(middle, scan);
        // After the scan the middle screen finishes and starts the transmission screen, which is
        // followed next.
        assertTrue(middle.isFinishing());

        // Registered just before the transmission screen starts, so only its events are recorded.
        EventBus.getDefault().register(this);
        Jobs.follow(middle);
        Jobs.waitUntil(() -> dialogSays("发送完成！"), 20);
        // Progress rises in 1024-byte steps capped at the file size, so 5000 ends at 5000 and 3000
        // at 3000; -1 SUCCESS is the end of the whole batch.
        assertEquals("[0 SENDING, 0 1024, 0 2048, 0 3072, 0 4096, 0 5000, 0 SUCCESS, "
                + "1 SENDING, 1 1024, 1 2048, 1 3000, 1 SUCCESS, -1 SUCCESS]", events.toString());
        TextView log = receiver.findViewById(R.id.tv_waiting_connection);
        // The receiver finishes on its own thread, so its log is awaited separately.
        Jobs.waitUntil(() -> log.getText().toString().endsWith("接收完成~"), 10);
        File dl = new File(App.getContext().getDownloadPath());
        assertArrayEquals(one, Files.readAllBytes(new File(dl, "one.jpg").toPath()));
        assertArrayEquals(two, Files.readAllBytes(new File(dl, "two.png").toPath()));
    }

    @Test
    public void sendToAnUnreachableAddressFails() throws Exception {
        Jobs.allFilesAccess(true);
        File f = Jobs.sharedFile("Music/a.mp3", new byte[100]);
        ArrayList<MediaModel> models = new ArrayList<>(Collections.singletonList(new MediaModel(f.getPath(), 100, 0, 3)));
        // A bare activity to start the transmission screen from, without going through the home
        // page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
        TransmissionActivity.show(from, 3, models, "127.0.0.1"); // nothing listens on 9999
        Jobs.follow(from);
        Jobs.waitUntil(() -> dialogSays("发送失败！请检查两台设备是否在同一网络下！"), 20);
        // The first file starts, then the whole send fails at position -1 with no progress
        // recorded.
        assertEquals("[0 SENDING, -1 FAIL]", events.toString());
    }

    @Test
    public void contactsAreStored() throws Exception {
        Jobs.allFilesAccess(true);
        Activity receiver = Jobs.start(WaitingConnectionActivity.class);
        // SendContacts needs a listening receiver, so the test waits for its server socket.
        Jobs.waitUntil(() -> ThisUtils.server != null, 5);
        ThisUtils.sendAddress = "127.0.0.1";
        // A one-element array so the anonymous listener can set the flag.
        boolean[] sent = new boolean[1];
        // One name with two numbers and one with none, as JSON keyed by name.
        ThisUtils.SendContacts("{\"张三\":[{\"content\":\"13800000001\"},{\"content\":\"01012345678\"}],\"李四\":[]}",
                new ThisUtils.SendContactsListener() {
                    public void onSuccess() {
                        sent[0] = true;
                    }

                    public void onFail() {
                    }
                });
        // Checked straight after the call returns, so onSuccess must have run before SendContacts
        // returned.
        assertTrue(sent[0]);
        TextView log = receiver.findViewById(R.id.tv_waiting_connection);
        Jobs.waitUntil(() -> log.getText().toString().endsWith("接收完成~"), 10);
        assertTrue(log.getText().toString().contains("正在存储联系人：张三"));

        // no contacts provider runs here: what the app hands the provider to store, in order
        List<String> rows = new ArrayList<>();
        // The shadow resolver records each insert in the order it was made.
        for (ShadowContentResolver.InsertStatement s : shadowOf(App.getContext().getContentResolver()).getInsertStatements()) {
            rows.add(s.getUri() + " " + s.getContentValues());
        }
        // One raw contact, then the name row and two phone rows for 张三, all with raw_contact_id=1;
        // 李四, with no numbers, adds no insert.
        assertEquals(Arrays.asList(ContactsContract.RawContacts.CONTENT_URI + " ",
                "content://com.android.contacts/data mimetype=vnd.android.cursor.item/name raw_contact_id=1 data2=张三",
                "content://com.android.contacts/data mimetype=vnd.android.cursor.item/phone_v2 raw_contact_id=1 data1=13800000001",
                "content://com.android.contacts/data mimetype=vnd.android.cursor.item/phone_v2 raw_contact_id=1 data1=01012345678"), rows);
    }
}
