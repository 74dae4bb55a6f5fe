/*
 * Takes a host from the text field and checks it on a new thread in three steps: name resolution,
 * a reachability probe and a TCP connect to port 80. The probe and the connect are each bounded by
 * TIMEOUT. check does the network work off the main thread and hands every result line to
 * appendLine, which posts it to the UI thread, so lines appear in the order they were produced.
 */
package com.torteren.replacement.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.torteren.replacement.assistant.R;
import com.torteren.replacement.assistant.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * 网络检测: resolves the typed address, checks whether it answers and whether port 80 accepts a
 * connection, and appends each result line to the log.
 */
public class NetUtilActivity extends AdActivity {

    /**
     * Milliseconds, used as both the reachability timeout and the connect timeout, so after
     * resolution a run waits at most about 6 s (3000 + 3000).
     */
    private static final int TIMEOUT = 3000;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.ip)
    AppCompatEditText ip;
    @BindView(R.id.result)
    TextView result;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.bannerView1)
    FrameLayout bannerView1;
    @BindView(yfhecv.com.uzloxkjmtw.R.id.bannerView2)
    FrameLayout bannerView2;

    /**
     * The type travels under the "type" extra; 0 is the only kind of check there is.
     */
    public static void showNetUtil(Context context, int type) {
        Intent intent = new Intent(context, NetUtilActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_net_util;
    }

    @Override
    protected void init() {
        topBar.setTitle("网络检测");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        showSecondPageAd_TwoBanner(bannerView1, bannerView2);
    }

    @OnClick(R.id.start)
    public void onClick(View view) {
        String host = ip.getText().toString().trim();
        if (host.isEmpty()) {
            showToast("请输入IP地址或域名");
            return;
        }
        // Cleared here, before the worker starts, so the new run's lines begin on an empty log.
        result.setText("");
        // Network calls may not run on the main thread.
        new Thread(() -> check(host)).start();
    }

    private void check(String host) {
        appendLine("开始检测：" + host);
        InetAddress address;
        try {
            address = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            appendLine("无法解析该地址");
            return;
        }
        appendLine("解析地址：" + address.getHostAddress());

        // Wall-clock time taken around the probe only; a reply after 120 ms is logged as "耗时 120
        // ms".
        long start = System.currentTimeMillis();
        try {
            if (address.isReachable(TIMEOUT)) {
                appendLine("Ping：可达，耗时 " + (System.currentTimeMillis() - start) + " ms");
            } else {
                appendLine("Ping：不可达（超时 " + TIMEOUT + " ms）");
            }
        } catch (Exception e) {
            appendLine("Ping：失败 " + e.getMessage());
        }

        start = System.currentTimeMillis();
        // try-with-resources closes the socket once connect returns or fails, so only the
        // handshake is tested and no data is sent.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, 80), TIMEOUT);
            appendLine("端口80：连接成功，耗时 " + (System.currentTimeMillis() - start) + " ms");
        } catch (Exception e) {
            appendLine("端口80：连接失败 " + e.getMessage());
        }
        appendLine("检测完成");
    }

    private void appendLine(String line) {
        // Views may be touched only on the UI thread, so each line is posted there. The scroll is
        // posted once more so it runs after the TextView has laid out the new text and lands on
        // the last line.
        runOnUiThread(() -> {
            result.append(line + "\n");
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        });
    }
}
