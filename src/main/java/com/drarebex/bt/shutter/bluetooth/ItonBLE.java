/*
 * Runs a Bluetooth LE client for one device and one custom service. Scan hits are sent out as
 * broadcasts. connectDevice opens or reuses a GATT client. The GATT callback discovers services
 * after a link comes up, and only when ITON_SERVICE is present does it mark the link connected,
 * send MSG_CONNECTED and enable RX notifications. Text goes through write(String), parsed as hex
 * if isHexSend is set, into write(byte[]) on the TX characteristic. Incoming RX values are sent to
 * the Handler as text or hex. A Timer can repeat writes, and a background thread can broadcast a
 * refresh tick every second.
 */
package com.drarebex.bt.shutter.bluetooth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

@SuppressLint("NewApi") @TargetApi(18) 
public class ItonBLE {
	/**
	 * 16-bit IDs inside the standard Bluetooth base UUID; 0x2902 is the Client Characteristic
	 * Configuration descriptor, which turns notifications on.
	 */
	public static final UUID ITON_SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
	/**
	 * RX is the characteristic the device notifies on; TX is the one this class writes to.
	 */
	public static final UUID ITON_DATA_RX = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
	public static final UUID ITON_DATA_TX = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
	public static final UUID ITON_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public static final String ACT_LE_DEVICE_FOUND = "iton.action.LE_DEVICE_FOUND";
	public static final String ACT_REFRESH_TIME = "REFRESH_TIME";
	public static final String EXTRA_DEVICE = "extra_device";

	public static final int REQUEST_ENABLE_BT = 1002;

	/**
	 * Handler `what` codes: MSG_DATA_RECEIVED carries the byte count in arg1 and the text in obj,
	 * MSG_DATA_WRITE carries the byte count in arg1, and MSG_STATE_CHANGED carries the raw GATT
	 * state in arg1.
	 */
	public static final int MSG_DISCONNECTED = 1;
	public static final int MSG_CONNECTED = 2;
	public static final int MSG_REFRESH_TIME = 4;
	public static final int MSG_DATA_RECEIVED = 8;
	public static final int MSG_DATA_WRITE = 16;
	public static final int MSG_TEST_MODE = 18;
	public static final int MSG_STATE_CHANGED = 20;

	/**
	 * Volatile because the refresh thread polls it while other threads set it.
	 */
	private volatile boolean refreshTime = false;

	/**
	 * True only after service discovery has found ITON_SERVICE, not merely when the link comes up.
	 */
	private boolean isBluetoothConnected = false;

	// 定时器模式测试
	private boolean isTestMode = false;
	// 16进制发送
	private boolean isHexSend = false;
	// 16进制显示
	private boolean isHexShow = false;
	/**
	 * Address of the current GATT client; connectDevice compares against it to decide between
	 * reusing the client and opening a new one.
	 */
	private String mBleAddress;

	private Activity mActivity;
	private Handler mHandler;

	private BluetoothGatt mBluetoothGatt;

	private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
			.getDefaultAdapter();
	private TimerTask task;
	private Timer timer;

	@SuppressLint("NewApi")
	public ItonBLE(Activity activity, Handler handler) {
		this.mActivity = activity;
		this.mHandler = handler;
	}

	@SuppressLint("NewApi")
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		// No filtering or deduplication: every scan callback, including repeat sightings of the
		// same device, becomes its own broadcast.
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			Intent intent = new Intent(ACT_LE_DEVICE_FOUND);
			intent.putExtra(EXTRA_DEVICE, device);
			mActivity.sendBroadcast(intent);
		}
	};

	@SuppressLint("NewApi")
	private BluetoothGattCallback mBluetoothGattCallback = new BluetoothGattCallback() {
		@Override
		@SuppressLint("NewApi")
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
											int newState) {

			// No connected message is sent yet; MSG_CONNECTED waits until discovery confirms the
			// service.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.i(ItonBLE.class.getSimpleName(), "STATE_CONNECTED:"
						+ getTime(System.currentTimeMillis()));
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				isBluetoothConnected = false;
				mHandler.sendEmptyMessage(MSG_DISCONNECTED);
			} else {
				// In-between states such as connecting or disconnecting are forwarded with the
				// state value in arg1.
				mHandler.obtainMessage(MSG_STATE_CHANGED, newState, 0)
						.sendToTarget();
			}
		};

		@Override
		@SuppressLint("NewApi")
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			super.onServicesDiscovered(gatt, status);

			// If the service is missing, nothing is reported and the flag stays false, so the UI
			// never sees this device as connected.
			if (gatt.getService(ITON_SERVICE) != null) {
				Log.i(ItonBLE.class.getSimpleName(), "SERVICE_DISCOVERED:"
						+ getTime(System.currentTimeMillis()));
				isBluetoothConnected = true;
				mHandler.sendEmptyMessage(MSG_CONNECTED);
				enableNotification();
			}
		}

		@Override
		@SuppressLint("NewApi") @TargetApi(18)
		public void onCharacteristicWrite(BluetoothGatt gatt,
										  BluetoothGattCharacteristic characteristic, int status) {

			super.onCharacteristicWrite(gatt, characteristic, status);
			Log.i("onCharacteristicWrite", "status:" + status);
			if (characteristic.getUuid().equals(ITON_DATA_TX)) {
				Log.i(ItonBLE.class.getSimpleName(), "byte len:"
						+ characteristic.getValue().length);
			}
		};

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {

			// Only RX changes are forwarded; notifications from other characteristics are ignored.
			if (characteristic.getUuid().equals(ITON_DATA_RX)) {
				Log.i(ItonBLE.class.getSimpleName(), "DATA_RECEIVED:"
						+ getTime(System.currentTimeMillis()));

				byte[] data = characteristic.getValue();
				// In hex mode, bytes 0x48 0x69 show as "4869"; otherwise they are decoded as "Hi"
				// with the platform default charset.
				String show = isHexShow ? bytes2HexStr(data) : new String(data);
				mHandler.obtainMessage(MSG_DATA_RECEIVED, data.length, 0, show)
						.sendToTarget();
			}
		};
		
		@Override
		@SuppressLint("NewApi")
		public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
		    super.onMtuChanged(gatt, mtu, status);
		}

	};

	/**
	 * 获取软件信息
	 */
	private PackageInfo getPackageInfo() {
		try {
			// Returns null when the package lookup fails, after printing the stack trace.
			PackageInfo packageInfo = mActivity.getPackageManager()
					.getPackageInfo(mActivity.getPackageName(),
							PackageManager.GET_CONFIGURATIONS);
			return packageInfo;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 同步更新时间
	 */
	public void refreshTime() {
		// Set before the thread starts, so the loop's first check passes. Calling this twice
		// starts two threads, and one stopRefreshTime call ends both.
		refreshTime = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (refreshTime) {
						Intent intent = new Intent(ACT_REFRESH_TIME);
						mActivity.sendBroadcast(intent);
						// stopRefreshTime takes effect within about one second, on the next loop
						// check; an interrupt ends the loop at once.
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 结束时间同步
	 */
	public void stopRefreshTime() {
		refreshTime = false;
	}

	@SuppressLint("SimpleDateFormat")
	public String getCurrentTime() {
		// Second precision, unlike getTime, which adds milliseconds for log lines.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 请求打开Android的蓝牙
	 */
	public void requestEnableBluetooth() {
		// The system only asks the user when the adapter is off; the answer returns to the
		// activity's onActivityResult under REQUEST_ENABLE_BT.
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			mActivity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		}
	}

	/**
	 * 搜索BLE设备
	 * 
	 * @param enable
	 *            为true搜索，否则 停止搜索
	 */
	@SuppressLint("NewApi")
	public void searchDevice(boolean enable) {
		if (enable) {
			// Stopping needs the same callback instance that started the scan, which is why it is
			// held in a field.
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/**
	 * BLE设备是否已连接
	 */
	public boolean isBluetoothConnected() {
		return isBluetoothConnected;
	}

	/**
	 * 连接BLE设备
	 * 
	 * @param address
	 *            设备地址
	 */
	@SuppressLint("NewApi") @TargetApi(18)
    public void connectDevice(String address) {
		if (address == null)
			return;
		// Same address with an existing client: the old client is asked to connect again instead
		// of a second one being opened.
		if (mBluetoothGatt != null && mBleAddress != null
				&& mBleAddress.equals(address)) {
			mBluetoothGatt.connect();
		} else {
			// A client for another device is closed first, so it stops reconnecting in the
			// background and frees its slot.
			if (mBluetoothGatt != null) {
				mBluetoothGatt.close();
			}
			BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
			// autoConnect is true, so the link is made whenever the device comes into range rather
			// than failing fast.
			mBluetoothGatt = device.connectGatt(mActivity, true, mBluetoothGattCallback);
			mBleAddress = address;
		}
	}

	/**
	 * 断开设备连接
	 */
	@SuppressLint("NewApi")
	public void disconnectDevice() {
		if (mBluetoothAdapter == null || mBluetoothGatt == null)
			return;
		// Only disconnects; the client stays open, so a later connectDevice with the same address
		// reuses it.
		if (isBluetoothConnected) {
			mBluetoothGatt.disconnect();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getTime(long currentTime) {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss.SSS");
		return format.format(new Date(currentTime));
	}

	/**
	 * 使能BLE Notification
	 */
	private void enableNotification() {
		// Each missing piece ends the call silently, so notifications simply stay off.
		if (mBluetoothGatt == null)
			return;
		BluetoothGattService service = mBluetoothGatt.getService(ITON_SERVICE);
		if (service == null)
			return;
		BluetoothGattCharacteristic characteristic = service
				.getCharacteristic(ITON_DATA_RX);
		if (characteristic == null)
			return;
		BluetoothGattDescriptor descriptor = characteristic
				.getDescriptor(ITON_DESCRIPTOR);
		if (descriptor == null)
			return;
		// Writing the descriptor tells the device to send notifications, and
		// setCharacteristicNotification lets the local stack deliver them to
		// onCharacteristicChanged; both are needed for RX data to arrive.
		descriptor
				.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		mBluetoothGatt.writeDescriptor(descriptor);
		mBluetoothGatt.setCharacteristicNotification(characteristic, true);
	}

	/**
	 * 写数据
	 * 
	 * @param content
	 *            需要写的数据
	 */
	public void write(String content) {
		// Null or empty text is dropped before any parsing.
		if (TextUtils.isEmpty(content))
			return;
		byte[] bytes;
		try {
			// Bad hex such as "zz" makes Integer.decode throw, and the whole message is dropped
			// without a write.
			bytes = isHexSend ? hexStr2bytes(content) : content.getBytes();
		} catch (NumberFormatException e) {
			return;
		}
		write(bytes);
	}

	/**
	 * 写二进制数据
	 */
	@SuppressLint("NewApi")
	public void write(byte[] value) {
		if (mBluetoothGatt == null)
			return;
		BluetoothGattService service = mBluetoothGatt.getService(ITON_SERVICE);
		if (service == null)
			return;
		BluetoothGattCharacteristic characteristic = service
				.getCharacteristic(ITON_DATA_TX);
		if (characteristic == null)
			return;
		// The value is set on the shared characteristic object right before the write, so the
		// bytes sent are the ones set here.
		characteristic.setValue(value);

		boolean writeCharacteristic = mBluetoothGatt
				.writeCharacteristic(characteristic);
		Log.i(ItonBLE.class.getSimpleName(), writeCharacteristic
				+ " write data:" + value.length);
		// MSG_DATA_WRITE only means the write was started; the device's answer arrives later in
		// onCharacteristicWrite.
		if (writeCharacteristic) {
			mHandler.obtainMessage(MSG_DATA_WRITE, value.length, 0)
					.sendToTarget();
		}
	}

	/**
	 * time is the period in milliseconds. The first write goes out at once (delay 0), and each
	 * write runs on the Timer's own thread.
	 */
	public void cycleSend(final String content, long time) {
		// A cycle already running is stopped first, so only one timer writes at a time.
		stopCycleSend();
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				write(content);
			}
		};
		timer.schedule(task, 0, time);
	}

	/**
	 * 停止定时发送
	 */
	public void stopCycleSend() {
		// The task is cancelled before its timer, and both are cleared so the next cycleSend
		// starts fresh.
		if (timer != null) {
			if (task != null) {
				task.cancel();
				task = null;
			}
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 将十六进制字符串转成byte数组
	 * 
	 * @param hexString
	 */
	public static byte[] hexStr2bytes(String hexString)
			throws NumberFormatException {
		// Example: " 0a ff " becomes "0AFF", so len is 2 and the bytes are 0x0A (10) and 0xFF
		// (255, stored as -1). With an odd length such as "A1B", the last digit is dropped and
		// only 0xA1 is returned.
		hexString = hexString.trim();
		hexString = hexString.replace(" ", "");
		hexString = hexString.toUpperCase();
		int len = hexString.length() / 2;
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			int temp = i * 2;
			// Each substring(temp++, temp) takes one character, so the two calls together pick the
			// digit pair at 2i and 2i+1.
			String byteStr = "0x" + hexString.substring(temp++, temp)
					+ hexString.substring(temp++, temp);
			bytes[i] = (byte) (Integer.decode(byteStr) & 0xFF);
		}
		return bytes;
	}

	/**
	 * 将byte数组转成十六进制字符串
	 */
	public static String bytes2HexStr(byte[] data) {
		// Null or empty input gives null, not an empty string.
		String ret = null;
		if (data != null && data.length > 0) {
			StringBuilder hexString = new StringBuilder();
			for (int i = 0; i < data.length; i++) {
				// Masking with 0xFF turns negative bytes positive: -1 becomes "ff", and 10 becomes
				// "a", which is padded to "0a". Output is lowercase.
				String hex = Integer.toHexString(0xFF & data[i]);
				if (hex.length() < 2) {
					hexString.append(0);
				}
				hexString.append(hex);
			}
			ret = hexString.toString();
		}
		return ret;
	}

	/**
	 * 是否定时模式
	 */
	public boolean isTestMode() {
		return isTestMode;
	}

	/**
	 * 设置定时器模式
	 * 
	 * @param isTestMode
	 */
	public void setTestMode(boolean isTestMode) {
		this.isTestMode = isTestMode;
	}

	/**
	 * 是否HEX发送
	 */
	public boolean isHexSend() {
		return isHexSend;
	}

	/**
	 * 是否HEX显示
	 */
	public boolean isHexShow() {
		return isHexShow;
	}

	public void setHexSend(boolean isHexSend) {
		this.isHexSend = isHexSend;
	}

	public void setHexShow(boolean isHexShow) {
		this.isHexShow = isHexShow;
	}
}
