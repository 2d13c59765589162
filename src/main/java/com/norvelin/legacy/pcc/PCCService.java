package com.norvelin.legacy.pcc;

import android.app.Activity;
import android.bluetooth.BlueToothState;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.EIDNotFoundException;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.block.ItemDef;
import com.norvelin.legacy.Utils;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.bluetooth.BlueToothWorker;
import com.norvelin.legacy.bluetooth.Device;
import com.norvelin.legacy.bluetooth.Status;
import com.norvelin.legacy.pcc.LFDevices.BufferHandler;
import com.norvelin.legacy.pcc.LFDevices.ScannerListener;
import com.norvelin.legacy.pcc.forms.HTTagForm;
import com.norvelin.legacy.pcc.forms.HospitalForm;
import com.norvelin.legacy.pcc.forms.InitTextForm;
import com.norvelin.legacy.pcc.forms.MainForm;
import com.norvelin.legacy.pcc.forms.PenListForm;
import com.norvelin.legacy.pcc.forms.UnknownEIDForm;
import com.norvelin.legacy.pcc.forms.ValidatePenForm;
import com.norvelin.legacy.pcc.forms.VetEnterForm;
import com.norvelin.legacy.pcc.forms.VetEnterFormFastWorkflow;
import com.norvelin.legacy.pcc.forms.child.DiscoveryActivity;
import com.norvelin.legacy.pcc.model.HospitalList;
import com.norvelin.legacy.pcc.model.IFilter;
import com.norvelin.legacy.pcc.model.IPCCHerd;
import com.norvelin.legacy.pcc.model.VetList;
import com.norvelin.legacy.scanner.LFDevicesHandler;
import com.norvelin.legacy.sequencer.SequencingService;

import java.sql.Timestamp;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * The app's sequencing service. It registers itself with PCC and owns what outlives a screen: the
 * scanners (the LF reader picked by Setting.scanning_device, else the Bluetooth reader), the EID
 * buffer that drops repeated reads, the cow last marked, and the batch command in force.
 * <p>
 * A cow is posted (tapped, spoken or scanned) through postCow; on the active lists it is processed
 * by processCow, which opens the vet, hospital or pen forms and waits for them. Forms that wait run
 * on the sequencing thread, never on the UI thread.
 */
public class PCCService extends SequencingService implements ScannerListener {

    /**
     * Callbacks for the list screen while it is in front.
     */
    public interface ListListener {
        /** A cow was posted while a list is active: the screen processes it on its list. */
        void cowProcessedOnList(int cowId, MarkType markType);

        /** A scanned EID belongs to no cow of the herd. */
        void onCowNotFound(Long eid);

        /** The user chose to assign every following cow to the current pen. */
        void onEnableAutomaticNavigation();

        /** A batch command was recorded for the cow. */
        void onCowRecorded(int cowId);
    }

    public static final String ACTION_SCANNING_DEVICE = "com.norvelin.legacy.pcc.action.scanning.device";

    /** Item types (ItemDef.iType) that decide how a value is typed. */
    private static final int SIRE_ITEM_TYPE = 19;
    private static final int EID_ITEM_TYPE = 31;
    private static final int ALPHANUMERIC_ITEM_TYPE = 33;

    /** Unit spoken after a day count in the list sounds. */
    private static final String DAYS = "DAYS";

    private PCC pcc;
    private volatile ListListener listListener;
    private volatile MarkedCow markedCow;
    private volatile String expertCommand;
    private BufferHandler bufferHandler;
    private LFDevicesHandler lfDevicesHandler;
    private volatile ScannerWorker blueToothWorker;
    private final ExecutorService typeValueExecuter = getNamedExecutor("Type Value Executer");

    private final BroadcastReceiver scanningDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The scanner setting changed: stop the old reader and build the one now selected.
            scanDisable();
            lfDevicesHandler.onConfigurationChanged();
            broadcastUpdate();
        }
    };

    @Override
    protected void onCreateSequencingService() {
        pcc = (PCC) getApplication();
        if (!Settings.isPropsInitilized()) {
            pcc.loadSettings();
        }
        pcc.setPCCService(this);
        pcc.setBlueToothState(BlueToothState.unknown);
        bufferHandler = new BufferHandler(Settings.getInt(Setting.eid_buffer_depth, 1));
        lfDevicesHandler = new LFDevicesHandler(this, this);
        LocalBroadcastManager.getInstance(this).registerReceiver(scanningDeviceReceiver, new IntentFilter(ACTION_SCANNING_DEVICE));
    }

    @Override
    protected void onDestroySequencingService() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(scanningDeviceReceiver);
        scanDisable();
        typeValueExecuter.shutdownNow();
    }

    @Override
    protected int getServiceIcon() {
        return android.R.drawable.stat_notify_sync;
    }

    @Override
    protected Class<?> getMainActivityClass() {
        return MainForm.class;
    }

    @Override
    protected String getNotificationText() {
        return PCC.APP_NAME;
    }

    @Override
    protected String getNotificationTitle() {
        return getString(R.string.app_name);
    }

    public void setListListener(ListListener listener) {
        this.listListener = listener;
        pcc.setListListener(listener);
    }

    // ---------------------------------------------------------------- posting and processing cows

    public void postCow(ICow cow, String markCode) {
        postCow(cow, markCode, null, true);
    }

    /**
     * Posts a tapped, spoken or scanned cow. In the breeding grid, add batch and batch command
     * screens the cow becomes the marked cow (recorded under the batch command when one is in
     * force); with active lists it goes to the list screen, or is processed on the lists;
     * otherwise it only becomes the current cow.
     *
     * @param listName    the list the cow was picked from, or null
     * @param validatePen whether processing on the lists checks the cow's pen
     */
    public void postCow(final ICow cow, final String markCode, final String listName, final boolean validatePen) {
        final IPCCHerd herd = pcc.getHerd();
        if (herd == null || cow == null) {
            return;
        }
        final int cowId = cow.getId();
        final MarkType markType = MarkType.forCode(markCode);
        final Timestamp now = Utils.newTimestamp();
        try {
            herd.setCow(cowId);
            if (pcc.isBreedingGridFormMode()) {
                markCow(new MarkedCow(cowId, markType, now, true, false));
            } else if (pcc.isAddMode()) {
                if (pcc.needCowIdValidation()) {
                    // AddBatchForm checks the marked cow against the herd before it counts.
                    markedCow = new MarkedCow(cowId, markType, now, false, false);
                    broadcastShowMessageUpdate();
                } else {
                    countBatchCow(cowId);
                    markCow(new MarkedCow(cowId, markType, now, false, false));
                }
            } else if (expertCommand != null) {
                herd.mark(cowId, now, markCode, expertCommand);
                countBatchCow(cowId);
                markCow(new MarkedCow(cowId, markType, now, false, false));
                ListListener listener = listListener;
                if (listener != null) {
                    listener.onCowRecorded(cowId);
                }
            } else if (!pcc.isExpertMode() && !herd.getActiveFilters().isEmpty()) {
                ListListener listener = listListener;
                if (listener != null) {
                    listener.cowProcessedOnList(cowId, markType);
                } else {
                    // Processing may wait on a form, so it runs on the sequencing thread.
                    submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                processCow(cow, markCode, listName, false, validatePen);
                            } catch (Throwable t) {
                                handleException(t);
                            }
                            broadcastUpdate();
                        }
                    });
                }
            } else {
                markCow(new MarkedCow(cowId, markType, now, false, false));
            }
        } catch (CowNotFoundException e) {
            handleException(e);
        }
    }

    /**
     * Processes a cow on the active lists and waits for the forms it opens: the pen check first
     * (when asked), then the vet entry form on a vet list, the hospital form on a hospital list,
     * or a done mark and the list's item sounds on to-do lists.
     *
     * @param listName the list the cow was picked from, or null
     * @return the cow, marked
     */
    public MarkedCow processCow(ICow cow, String markCode, String listName, boolean fromAddButton, boolean shouldValidatePen)
            throws CowNotFoundException {
        IPCCHerd herd = pcc.getHerd();
        int cowId = cow.getId();
        MarkType markType = MarkType.forCode(markCode);
        herd.setCow(cowId);
        if (shouldValidatePen) {
            validatePen(herd, cowId);
        }
        VASLogger.d(PCCService.class, "processCow " + cowId + " " + markCode + " on " + (listName == null ? "active lists" : listName));
        Timestamp now = Utils.newTimestamp();
        if (hasActive(herd, VetList.class)) {
            Class<? extends Activity> form = Settings.getBoolean(Setting.enable_fast_workflow_vet_entry)
                    ? VetEnterFormFastWorkflow.class : VetEnterForm.class;
            showModalActivity(form, cowId, markCode, fromAddButton);
        } else if (hasActive(herd, HospitalList.class)) {
            boolean onList = herd.testForHospitalList(cowId);
            if (onList) {
                herd.mark(cowId, now, markCode);
            }
            // A scanned cow on the list opens the form; a tapped one only when the hospital form
            // setting put PCC in tap mode, and a cow off the list only with that setting.
            boolean showForm = onList ? (markType == MarkType.SCAN || pcc.isTapHospitalFormMode())
                    : Settings.getBoolean(Setting.show_hospital_form);
            pcc.setTapHospitalFormMode(false);
            if (showForm) {
                showModalActivity(HospitalForm.class, cowId, markCode);
            } else if (!onList) {
                pcc.playSound(R.raw.nonotthisanimal);
            }
        } else if (herd.testActiveFilters(cowId).isEmpty()) {
            pcc.playSound(R.raw.nonotthisanimal);
        } else {
            herd.mark(cowId, now, markCode);
            pcc.playItemSounds(herd.getActiveFilterItems(cowId, DAYS), true, false, cowId);
        }
        MarkedCow result = new MarkedCow(cowId, markType, now, pcc.isBreedingGridFormMode(), fromAddButton);
        markedCow = result;
        sendUpdateCow(cowId);
        return result;
    }

    private static boolean hasActive(IPCCHerd herd, Class<? extends IFilter> type) {
        for (IFilter filter : herd.getActiveFilters()) {
            if (type.isInstance(filter)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the cow's pen (item 2) with the pen the user is in and lets the user settle a
     * difference on ValidatePenForm. Skipped when no pen is chosen (-1) or pen validation is off or
     * snoozed; with automatic pen entry on, the cow is moved to the current pen without asking.
     */
    private void validatePen(IPCCHerd herd, int cowId) throws CowNotFoundException {
        if (!Settings.getBoolean(Setting.pen_validation) || pcc.dontAsk) {
            return;
        }
        int cowPen = herd.getCowFromID(cowId).getItem(2).getNumber().intValue();
        int currentPen = herd.getCurrentPen();
        if (cowPen == currentPen || currentPen == -1) {
            return;
        }
        Timestamp now = Utils.newTimestamp();
        if (currentPen > 0 && Settings.getBoolean(Setting.enable_automatic_pen_entry)
                && Settings.getBoolean(Setting.automatically_navigate_to_pen)) {
            herd.reportPen(now, cowId, currentPen, true);
            return;
        }
        Integer choice = (Integer) showModalActivity(ValidatePenForm.class, cowId, listListener != null);
        if (choice == null) {
            return;
        }
        if (choice == R.id.ButtonAssign) {
            herd.reportPen(now, cowId, currentPen, true);
        } else if (choice == R.id.ButtonKeep) {
            herd.reportPen(now, cowId, currentPen, false);
        } else if (choice == R.id.ButtonReassign) {
            Integer pen = selectPen(herd, cowPen);
            if (pen != null && pen > 0) {
                herd.reportPen(now, cowId, pen, true);
            }
        } else if (choice == R.id.ButtonNewPen) {
            herd.setCurrentPen(cowPen);
        } else if (choice == R.id.ButtonAutomaticallyAssign) {
            Settings.setBoolean(Setting.automatically_navigate_to_pen, true);
            herd.reportPen(now, cowId, currentPen, true);
            ListListener listener = listListener;
            if (listener != null) {
                listener.onEnableAutomaticNavigation();
            }
        } else if (choice == R.id.ButtonDontAsk) {
            pcc.dontAsk = true;
        }
    }

    /**
     * Asks for another pen of the active lists; keeping the current one returns it.
     *
     * @return the pen, or null when the form was left
     */
    public Integer promptSelectOtherPen() {
        IPCCHerd herd = pcc.getHerd();
        if (herd == null) {
            return null;
        }
        Integer pen = selectPen(herd, herd.getCurrentPen());
        return pen != null && pen == -1 ? Integer.valueOf(herd.getCurrentPen()) : pen;
    }

    /**
     * Shows PenListForm with the pens of the active lists and the herd's pen labels.
     *
     * @return the pen picked, -1 to keep the assigned one, or null when the form was left
     */
    private Integer selectPen(IPCCHerd herd, int assignedPen) {
        TreeSet<Integer> pens = new TreeSet<>();
        for (IFilter filter : herd.getActiveFilters()) {
            pens.addAll(filter.getPens());
        }
        Object[] labels = new Object[pens.isEmpty() ? 1 : pens.last() + 1];
        List<?> penLabels = herd.getOverhead().penLabels;
        if (penLabels != null) {
            for (int pen : pens) {
                if (pen >= 0 && pen < penLabels.size()) {
                    labels[pen] = penLabels.get(pen);
                }
            }
        }
        return (Integer) showModalActivity(PenListForm.class, pens.toArray(new Integer[0]), labels, assignedPen);
    }

    /**
     * Counts a cow once per batch, on PCC's batch counter.
     */
    private void countBatchCow(int cowId) {
        if (!pcc.wasCowScanned(cowId)) {
            pcc.setExpertBatchIncrement(pcc.getExpertBatchIncrement() + 1, cowId);
        }
    }

    private void markCow(MarkedCow cow) {
        markedCow = cow;
        sendUpdateCow(cow.cowId);
        broadcastUpdate();
    }

    private void sendUpdateCow(int cowId) {
        Intent intent = new Intent(Intents.ACTION_UPDATE_COW);
        intent.putExtra(Intents.EXTRA_COWID, cowId);
        sendBroadcast(intent);
    }

    public MarkedCow getMarkedCow() {
        return markedCow;
    }

    /**
     * @return the marked cow's id, 0 when none
     */
    public int getMarkedCowId() {
        MarkedCow cow = markedCow;
        return cow == null ? 0 : cow.cowId;
    }

    public void clearMarkedCow() {
        markedCow = null;
    }

    // ---------------------------------------------------------------- batch commands

    public String getExpertCommand() {
        return expertCommand;
    }

    public void setExpertCommand(String command) {
        this.expertCommand = command;
    }

    /**
     * Puts a batch command in force and hands it to PCC, whose command observer (add batch)
     * re-records the last cow under it.
     */
    public void putExpertCommand(String command) {
        setExpertCommand(command);
        pcc.setExpertBatchCommand(command);
        broadcastUpdate();
    }

    /**
     * The thread values are typed on, so a screen can wait for typeSimpleCommandValue.
     */
    public Executor getTypeValueExecuter() {
        return typeValueExecuter;
    }

    /**
     * Lets the user type a value for the item and waits for it: an EID item on HTTagForm, which
     * also takes the id read by the Bluetooth reader's NFC, anything else on InitTextForm with the
     * number pad unless the item holds text.
     *
     * @return the value, null or empty when the form was left
     */
    public String typeSimpleCommandValue(ItemDef def) {
        if (def.iType == EID_ITEM_TYPE) {
            ScannerWorker worker = blueToothWorker;
            if (worker != null) {
                worker.turnOnNfc();
            }
            try {
                return (String) showModalActivity(HTTagForm.class);
            } finally {
                if (worker != null) {
                    worker.turnOffNfc();
                }
            }
        }
        boolean numeric = def.iType != SIRE_ITEM_TYPE && def.iType != ALPHANUMERIC_ITEM_TYPE;
        return (String) showModalActivity(InitTextForm.class, def.getName(), numeric, "");
    }

    // ---------------------------------------------------------------- scanners

    public BufferHandler getBufferHandler() {
        return bufferHandler;
    }

    public void freeBuffer() {
        bufferHandler.clearBuffer();
    }

    public boolean isConnected() {
        return lfDevicesHandler.isLFSelected() ? lfDevicesHandler.isConnected() : pcc.isScanning();
    }

    /**
     * Starts the LF reader when one is selected, else the Bluetooth reader (which asks for a
     * scanner on DiscoveryActivity when none is known or the known one does not connect).
     */
    public void scanEnable() {
        bufferHandler.clearBuffer();
        if (lfDevicesHandler.isLFSelected()) {
            lfDevicesHandler.startScanning();
        } else if (blueToothWorker == null) {
            final ScannerWorker worker = new ScannerWorker();
            blueToothWorker = worker;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    worker.run();
                    if (blueToothWorker == worker) {
                        blueToothWorker = null;
                    }
                }
            }, "Bluetooth Scanner").start();
        }
    }

    public void scanDisable() {
        if (lfDevicesHandler.isLFSelected()) {
            lfDevicesHandler.stopScanning();
        }
        ScannerWorker worker = blueToothWorker;
        if (worker != null) {
            worker.close();
        }
    }

    /**
     * A tag from either reader: repeated reads within the buffer depth are dropped, the rest are
     * looked up on the sequencing thread.
     */
    @Override
    public void onTagIdReceived(String id) {
        if (!bufferHandler.shouldScan(id)) {
            return;
        }
        bufferHandler.addToBuffer(id);
        final long eid;
        try {
            eid = Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            VASLogger.w(PCCService.class, "Unreadable tag " + id);
            return;
        }
        submit(new Runnable() {
            @Override
            public void run() {
                try {
                    processTag(eid);
                } catch (Throwable t) {
                    handleException(t);
                }
            }
        });
    }

    /**
     * The batch command screen hears of every tag; the cow with the EID is posted as scanned. An
     * unknown EID is reported to the list screen, or else assigned to a cow on UnknownEIDForm.
     */
    void processTag(long eid) throws CowNotFoundException {
        IPCCHerd herd = pcc.getHerd();
        if (herd == null) {
            return;
        }
        if (pcc.isExpertMode()) {
            Intent intent = new Intent(Intents.ACTION_SCANNER_ON_TAG_RECEIVED);
            intent.putExtra(Intents.EXTRA_TAG_ID, eid);
            sendBroadcast(intent);
        }
        ICow cow;
        try {
            cow = herd.getCowFromEID(eid);
        } catch (EIDNotFoundException e) {
            ListListener listener = listListener;
            if (listener != null) {
                listener.onCowNotFound(eid);
                return;
            }
            Integer cowId = (Integer) showModalActivity(UnknownEIDForm.class, eid);
            if (cowId == null) {
                return;
            }
            cow = herd.getCowFromID(cowId);
        }
        postCow(cow, MarkType.SCAN.getCode());
    }

    @Override
    public void onConnectionError() {
        broadcastUpdate();
    }

    @Override
    public void onConnectionSuccessful() {
        broadcastUpdate();
    }

    @Override
    public void onLFError() {
        broadcastUpdate();
    }

    @Override
    public void onLFUnavailable() {
        broadcastUpdate();
    }

    @Override
    public void onLFBecomeAvailable() {
        broadcastUpdate();
    }

    @Override
    public void onLFBecomeUnavailable() {
        broadcastUpdate();
    }

    @Override
    public void handleException(Exception ex) {
        handleException((Throwable) ex);
    }

    @Override
    public void handleException(Throwable t) {
        pcc.handleException(t);
    }

    /**
     * The Bluetooth reader: connects to the scanner PCC knows, else to one picked on
     * DiscoveryActivity, and feeds its tags and NFC ids to the service.
     */
    private class ScannerWorker extends BlueToothWorker {
        private boolean offeredKnownScanner;

        @Override
        protected Device injectBtAddress() throws InterruptedException {
            if (!offeredKnownScanner && pcc.selectedDevice != null) {
                offeredKnownScanner = true;
                return pcc.selectedDevice;
            }
            Device device = (Device) showModalActivity(DiscoveryActivity.class);
            if (device != null) {
                pcc.setSelectedDevice(device);
            }
            return device;
        }

        @Override
        protected void process(Long eid) {
            onTagIdReceived(String.valueOf(eid));
        }

        @Override
        protected void updateStatus(Status status) {
            if (status == Status.CONNECTED) {
                pcc.setBlueToothState(BlueToothState.connected);
                sendBroadcast(new Intent(Intents.ACTION_SCANNER_UP));
                pcc.playSound(R.raw.scannerup);
            } else if (status == Status.CLOSED || status == Status.FAILURE) {
                pcc.setBlueToothState(BlueToothState.unknown);
                sendBroadcast(new Intent(Intents.ACTION_SCANNER_DOWN));
                pcc.playSound(R.raw.scannerdn);
            }
            broadcastUpdate();
        }

        @Override
        protected void handleException(Throwable t) {
            PCCService.this.handleException(t);
        }

        @Override
        public void sendNfcId(String id) {
            Intent intent = new Intent(Intents.ACTION_UPDATE_NFC);
            intent.putExtra(Intents.EXTRA_NFC, id);
            sendBroadcast(intent);
        }

        @Override
        protected int getBufferDepth() {
            return Settings.getInt(Setting.eid_buffer_depth, 1);
        }
    }
}
