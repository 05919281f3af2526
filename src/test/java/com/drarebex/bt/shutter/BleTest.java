/*
 * Exercises the BLE link class against Robolectric's Bluetooth shadows: a simulated scan result, a
 * GATT connection whose service the test builds by hand, an incoming notification, and writes in
 * hex, text and repeating modes. Results are read from the handler's messages, the app's
 * broadcasts and the transmit characteristic's value. A second test checks the static hex
 * conversions on their own.
 */
package com.drarebex.bt.shutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarebex.bt.shutter.bluetooth.ItonBLE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The BLE link on the host's Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class BleTest {

    @Test
    public void scanConnectReceiveAndWrite() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Message> messages = new ArrayList<>();
        // Each message is copied because the looper recycles a Message once the handler returns.
        ItonBLE ble = new ItonBLE(activity, new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg))));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");

        ble.searchDevice(true);
        // Feeds a scan result into the single callback that the scan registered; the link then
        // announces the device by a broadcast.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -40, new byte[0]);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent found = sent.get(sent.size() - 1);
        assertEquals(ItonBLE.ACT_LE_DEVICE_FOUND, found.getAction());
        assertEquals(device, found.getParcelableExtra(ItonBLE.EXTRA_DEVICE));

        ble.connectDevice(device.getAddress());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(ItonBLE.ITON_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(ItonBLE.ITON_DATA_RX,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor notify = new BluetoothGattDescriptor(ItonBLE.ITON_DESCRIPTOR, BluetoothGattDescriptor.PERMISSION_WRITE);
        rx.addDescriptor(notify);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(ItonBLE.ITON_DATA_TX,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        // The hand-built service has a notifying receive characteristic with its descriptor and a
        // writable transmit one, and is offered for discovery.
        shadowOf(gatt).addDiscoverableService(service);
        // After the connected report, the link sends MSG_CONNECTED and writes the enable value
        // into the notify descriptor.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        AppTest.idleUntil(() -> !messages.isEmpty());
        assertTrue(ble.isBluetoothConnected());
        assertEquals(ItonBLE.MSG_CONNECTED, messages.get(0).what);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, notify.getValue());

        rx.setValue("hi");
        // A change on the receive characteristic arrives as MSG_DATA_RECEIVED, carrying the value
        // as text.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, rx);
        AppTest.idleUntil(() -> messages.size() > 1);
        assertEquals(ItonBLE.MSG_DATA_RECEIVED, messages.get(1).what);
        assertEquals("hi", messages.get(1).obj);

        ble.setHexSend(true);
        // In hex mode, spaced hex digits are sent as the bytes they name.
        ble.write("0a ff");
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF}, tx.getValue());

        ble.setHexSend(false);
        // A second cycleSend replaces the first, so after at least three writes and a stop, the
        // last value sent is x.
        ble.cycleSend("y", 20);
        ble.cycleSend("x", 20);
        AppTest.idleUntil(() -> messages.stream().filter(m -> m.what == ItonBLE.MSG_DATA_WRITE).count() >= 3);
        ble.stopCycleSend();
        AppTest.settle();
        assertArrayEquals("x".getBytes(), tx.getValue());
        // After the stop, a value set by hand survives a settle, so no write follows the stop.
        tx.setValue("-");
        AppTest.settle();
        assertEquals("-", tx.getStringValue(0));

        // a second device closes the first device's client
        ble.connectDevice("00:11:22:33:44:66");
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void hexConversions() {
        assertEquals("0aff10", ItonBLE.bytes2HexStr(new byte[]{0x0A, (byte) 0xFF, 0x10}));
        // An empty array gives null, not an empty string.
        assertEquals(null, ItonBLE.bytes2HexStr(new byte[0]));
        // Spaces are ignored and letter case does not matter.
        assertArrayEquals(new byte[]{0x0A, (byte) 0xFF}, ItonBLE.hexStr2bytes(" 0a FF "));
        try {
            ItonBLE.hexStr2bytes("zz");
            throw new AssertionError("not hex");
        } catch (NumberFormatException expected) {
            // The message quotes the input in upper case, so the text is upper-cased before
            // parsing.
            assertTrue(expected.getMessage().contains("ZZ"));
        }
    }
}
