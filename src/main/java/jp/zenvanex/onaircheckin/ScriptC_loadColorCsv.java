/*
 * Drives a RenderScript compute script from Java. It loads the script, pushes scalars, a 120-byte
 * table and allocations into the script's globals, calls its invokable functions and launches its
 * kernels over allocations. Each exported item is reached through a fixed integer slot, so every
 * setter, invoke and launch reaches the right item only while those slot numbers match the loaded
 * script. Scalar setters send the value first and then keep a Java copy, so getters report the
 * last value sent and never read back from the script. Kernel launchers check each allocation's
 * element type, and for one kernel its shape, then throw RSRuntimeException on a mismatch before
 * anything runs.
 */
package jp.zenvanex.onaircheckin;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;
import android.renderscript.Type;

public class ScriptC_loadColorCsv extends ScriptC {
    /**
     * Name under which the superclass constructor looks up the script, together with the bitcode
     * passed next to it.
     */
    private static final String __rs_resource_name = "loadcolorcsv";
    // Constructor
    public  ScriptC_loadColorCsv(RenderScript rs) {
        // Both the 32-bit and the 64-bit bitcode are handed over so the runtime can use the one
        // matching the process. Java requires this call to come first, so the Elements below are
        // built afterwards from the same context rs.
        super(rs,
              __rs_resource_name,
              loadColorCsvBitCode.getBitCode32(),
              loadColorCsvBitCode.getBitCode64());
        // Element descriptors owned by this instance. The launchers compare each allocation's
        // element against one of them with isCompatible before launching.
        __U8 = Element.U8(rs);
        __ALLOCATION = Element.ALLOCATION(rs);
        __U32 = Element.U32(rs);
        __F32 = Element.F32(rs);
        __I32 = Element.I32(rs);
        __U8_4 = Element.U8_4(rs);
    }

    private Element __U8;
    private Element __ALLOCATION;
    private Element __U32;
    private Element __F32;
    private Element __I32;
    private Element __U8_4;
    /**
     * One four-byte packer shared by every unsigned 32-bit setter. It starts null, is created on
     * the first such set, and is rewound with reset() for each later one. All setters that use it
     * are synchronized on this instance, so one fill-and-send finishes before the next reset.
     */
    private FieldPacker __rs_fp_U32;

    /**
     * Kernel slot inside the script. The KernelID and the launch both use this number, so it has
     * to stay equal to the kernel's position among the script's kernels.
     */
    private final static int mExportForEachIdx_filter = 3;
    public Script.KernelID getKernelID_filter() {
        // Returns a handle to this kernel, for example to wire it into a ScriptGroup. 42 is the
        // signature value sent with the slot, and it is shared by every kernel here that is
        // launched with only an output allocation.
        return createKernelID(mExportForEachIdx_filter, 42, null, null);
    }

    public void forEach_filter(Allocation ain) {
        // A null LaunchOptions launches over the whole allocation.
        forEach_filter(ain, null);
    }

    public void forEach_filter(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U32)) {
            throw new RSRuntimeException("Type mismatch with U32!");
        }
        // ain sits in the output position of forEach with no input allocation, so the kernel runs
        // once per cell of ain and its result is written into ain.
        forEach(mExportForEachIdx_filter, (Allocation) null, ain, null, sc);
    }

    private final static int mExportForEachIdx_isIncreaseFromAScreenShot = 2;
    public Script.KernelID getKernelID_isIncreaseFromAScreenShot() {
        return createKernelID(mExportForEachIdx_isIncreaseFromAScreenShot, 42, null, null);
    }

    public void forEach_isIncreaseFromAScreenShot(Allocation ain) {
        forEach_isIncreaseFromAScreenShot(ain, null);
    }

    public void forEach_isIncreaseFromAScreenShot(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_isIncreaseFromAScreenShot, (Allocation) null, ain, null, sc);
    }

    /**
     * Invokable functions have their own numbering, separate from kernel slots and variable slots,
     * which is why 0, 1 and 2 appear again below for other kinds.
     */
    private final static int mExportFuncIdx_setFilterBlockSize = 0;
    public Script.InvokeID getInvokeID_setFilterBlockSize() {
        return createInvokeID(mExportFuncIdx_setFilterBlockSize);
    }

    public void invoke_setFilterBlockSize(long channel_count, long row_width) {
        // Eight bytes hold exactly two unsigned 32-bit values. The script receives its parameters
        // in packing order: channel_count, then row_width.
        FieldPacker setFilterBlockSize_fp = new FieldPacker(8);
        // addU32 accepts 0 to 4294967295, which is why the parameters are long; a negative value
        // such as -1 throws IllegalArgumentException before invoke runs.
        setFilterBlockSize_fp.addU32(channel_count);
        setFilterBlockSize_fp.addU32(row_width);
        invoke(mExportFuncIdx_setFilterBlockSize, setFilterBlockSize_fp);
    }

    private final static int mExportFuncIdx_setClipRect = 1;
    public Script.InvokeID getInvokeID_setClipRect() {
        return createInvokeID(mExportFuncIdx_setClipRect);
    }

    public void invoke_setClipRect(long x, long y, long w, long h) {
        // Packs x, y, w and h as four U32 values in 16 bytes and calls the script function in a
        // single step. Unlike set_clipX and its siblings, it leaves the Java copies alone, so
        // get_clipX still returns whatever set_clipX last stored.
        FieldPacker setClipRect_fp = new FieldPacker(16);
        setClipRect_fp.addU32(x);
        setClipRect_fp.addU32(y);
        setClipRect_fp.addU32(w);
        setClipRect_fp.addU32(h);
        invoke(mExportFuncIdx_setClipRect, setClipRect_fp);
    }

    private final static int mExportFuncIdx_setZoomedPreviewSize = 2;
    public Script.InvokeID getInvokeID_setZoomedPreviewSize() {
        return createInvokeID(mExportFuncIdx_setZoomedPreviewSize);
    }

    public void invoke_setZoomedPreviewSize(long size_w, long size_h) {
        // Width, then height, as two U32 values. No Java copy is kept, and get_zoomedWidth and
        // get_zoomedHeight do not reflect this call.
        FieldPacker setZoomedPreviewSize_fp = new FieldPacker(8);
        setZoomedPreviewSize_fp.addU32(size_w);
        setZoomedPreviewSize_fp.addU32(size_h);
        invoke(mExportFuncIdx_setZoomedPreviewSize, setZoomedPreviewSize_fp);
    }

    /**
     * Variable slots are the third numbering, shared by the scalars, the table and the bound
     * allocations.
     */
    private final static int mExportVarIdx_g_colorSchemeReorder = 0;
    private short[] g_colorSchemeReorder;
    /**
     * Sends exactly 120 entries. With a 120-element array all of them are sent, a longer array has
     * its tail ignored, and a shorter one throws ArrayIndexOutOfBoundsException after the Java
     * field has already been replaced. addU8 takes a short so that 0 to 255 fit, and any entry
     * outside that range throws.
     */
    public synchronized void set_g_colorSchemeReorder(short[] v) {
        g_colorSchemeReorder = v;
        FieldPacker fp = new FieldPacker(120*1);
        for (int ct = 0; ct < 120; ct++) fp.addU8(v[ct]);
        // The dimension array {120} describes the global as a 120-element U8 array, which matches
        // the 120 bytes packed above.
        setVar(mExportVarIdx_g_colorSchemeReorder, fp, __U8, new int[] {120});
    }

    /**
     * Returns the array reference stored by the setter, not a copy. Editing that array changes
     * what this getter shows, but the script sees the change only when the array is set again.
     */
    public short[] get_g_colorSchemeReorder() {
        return g_colorSchemeReorder;
    }

    public Script.FieldID getFieldID_g_colorSchemeReorder() {
        return createFieldID(mExportVarIdx_g_colorSchemeReorder, null);
    }

    private final static int mExportVarIdx_width = 4;
    private long width;
    /**
     * reset() rewinds the shared packer to its start, so the same four bytes are overwritten
     * instead of a second addU32 running past the end. setVar runs before the Java copy is
     * updated, so if sending fails, get_width keeps the old value.
     */
    public synchronized void set_width(long v) {
        FieldPacker __rs_bitfield = __rs_fp_U32;
        if (__rs_bitfield != null) {
            // We reuse the same field packer for bitfield operations.
            __rs_bitfield.reset();
        } else {
            __rs_bitfield = __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_bitfield.addU32(v);
        setVar(mExportVarIdx_width, __rs_bitfield);
        width = v;
    }

    public long get_width() {
        return width;
    }

    public Script.FieldID getFieldID_width() {
        return createFieldID(mExportVarIdx_width, null);
    }

    private final static int mExportVarIdx_height = 5;
    private long height;
    /**
     * Values from 0 to 4294967295 fit the unsigned 32-bit global. 4294967296 or -1 make addU32
     * throw before setVar, which leaves both the script and the Java copy unchanged.
     */
    public synchronized void set_height(long v) {
        FieldPacker __rs_bitfield = __rs_fp_U32;
        if (__rs_bitfield != null) {
            // We reuse the same field packer for bitfield operations.
            __rs_bitfield.reset();
        } else {
            __rs_bitfield = __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_bitfield.addU32(v);
        setVar(mExportVarIdx_height, __rs_bitfield);
        height = v;
    }

    public long get_height() {
        return height;
    }

    public Script.FieldID getFieldID_height() {
        return createFieldID(mExportVarIdx_height, null);
    }

    private final static int mExportVarIdx_size = 6;
    private long size;
    public synchronized void set_size(long v) {
        FieldPacker __rs_bitfield = __rs_fp_U32;
        if (__rs_bitfield != null) {
            // We reuse the same field packer for bitfield operations.
            __rs_bitfield.reset();
        } else {
            __rs_bitfield = __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_bitfield.addU32(v);
        setVar(mExportVarIdx_size, __rs_bitfield);
        size = v;
    }

    public long get_size() {
        return size;
    }

    public Script.FieldID getFieldID_size() {
        return createFieldID(mExportVarIdx_size, null);
    }

    private final static int mExportVarIdx_zoomedWidth = 7;
    private long zoomedWidth;
    /**
     * invoke_setZoomedPreviewSize never touches this Java copy, so get_zoomedWidth reflects only
     * calls to this setter.
     */
    public synchronized void set_zoomedWidth(long v) {
        FieldPacker __rs_bitfield = __rs_fp_U32;
        if (__rs_bitfield != null) {
            // We reuse the same field packer for bitfield operations.
            __rs_bitfield.reset();
        } else {
            __rs_bitfield = __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_bitfield.addU32(v);
        setVar(mExportVarIdx_zoomedWidth, __rs_bitfield);
        zoomedWidth = v;
    }

    public long get_zoomedWidth() {
        return zoomedWidth;
    }

    public Script.FieldID getFieldID_zoomedWidth() {
        return createFieldID(mExportVarIdx_zoomedWidth, null);
    }

    private final static int mExportVarIdx_zoomedHeight = 8;
    private long zoomedHeight;
    public synchronized void set_zoomedHeight(long v) {
        FieldPacker __rs_bitfield = __rs_fp_U32;
        if (__rs_bitfield != null) {
            // We reuse the same field packer for bitfield operations.
            __rs_bitfield.reset();
        } else {
            __rs_bitfield = __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_bitfield.addU32(v);
        setVar(mExportVarIdx_zoomedHeight, __rs_bitfield);
        zoomedHeight = v;
    }

    public long get_zoomedHeight() {
        return zoomedHeight;
    }

    public Script.FieldID getFieldID_zoomedHeight() {
        return createFieldID(mExportVarIdx_zoomedHeight, null);
    }

    private final static int mExportVarIdx_colorSchemeTable = 1;
    private Allocation colorSchemeTable;
    /**
     * Binds the allocation to a pointer global, so the script works on its memory rather than on a
     * packed copy. A null v is passed through and detaches the global. Unlike the set_ methods,
     * this method is not synchronized and uses no FieldPacker.
     */
    public void bind_colorSchemeTable(Allocation v) {
        colorSchemeTable = v;
        if (v == null) bindAllocation(null, mExportVarIdx_colorSchemeTable);
        else bindAllocation(v, mExportVarIdx_colorSchemeTable);
    }

    public Allocation get_colorSchemeTable() {
        return colorSchemeTable;
    }

    private final static int mExportVarIdx_schemeColor = 2;
    private Allocation schemeColor;
    public void bind_schemeColor(Allocation v) {
        schemeColor = v;
        if (v == null) bindAllocation(null, mExportVarIdx_schemeColor);
        else bindAllocation(v, mExportVarIdx_schemeColor);
    }

    public Allocation get_schemeColor() {
        return schemeColor;
    }

    private final static int mExportVarIdx_rs_previewData = 3;
    private Allocation rs_previewData;
    /**
     * Hands the allocation over as an object value through setVar rather than binding it as a
     * pointer. This also gives it a FieldID, which the bound allocations lack.
     */
    public synchronized void set_rs_previewData(Allocation v) {
        setVar(mExportVarIdx_rs_previewData, v);
        rs_previewData = v;
    }

    public Allocation get_rs_previewData() {
        return rs_previewData;
    }

    public Script.FieldID getFieldID_rs_previewData() {
        return createFieldID(mExportVarIdx_rs_previewData, null);
    }

    private final static int mExportVarIdx_clipX = 9;
    private long clipX;
    /**
     * Each clip value goes through its own setVar, so until all four clip setters have run, the
     * script holds a mix of old and new values.
     */
    public synchronized void set_clipX(long v) {
        FieldPacker __rs_bitfield = __rs_fp_U32;
        if (__rs_bitfield != null) {
            // We reuse the same field packer for bitfield operations.
            __rs_bitfield.reset();
        } else {
            __rs_bitfield = __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_bitfield.addU32(v);
        setVar(mExportVarIdx_clipX, __rs_bitfield);
        clipX = v;
    }

    public long get_clipX() {
        return clipX;
    }

    public Script.FieldID getFieldID_clipX() {
        return createFieldID(mExportVarIdx_clipX, null);
    }

    private final static int mExportVarIdx_clipY = 10;
    private long clipY;
    public synchronized void set_clipY(long v) {
        FieldPacker __rs_bitfield = __rs_fp_U32;
        if (__rs_bitfield != null) {
            // We reuse the same field packer for bitfield operations.
            __rs_bitfield.reset();
        } else {
            __rs_bitfield = __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_bitfield.addU32(v);
        setVar(mExportVarIdx_clipY, __rs_bitfield);
        clipY = v;
    }

    public long get_clipY() {
        return clipY;
    }

    public Script.FieldID getFieldID_clipY() {
        return createFieldID(mExportVarIdx_clipY, null);
    }

    private final static int mExportVarIdx_clipWidth = 11;
    private long clipWidth;
    public synchronized void set_clipWidth(long v) {
        FieldPacker __rs_bitfield = __rs_fp_U32;
        if (__rs_bitfield != null) {
            // We reuse the same field packer for bitfield operations.
            __rs_bitfield.reset();
        } else {
            __rs_bitfield = __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_bitfield.addU32(v);
        setVar(mExportVarIdx_clipWidth, __rs_bitfield);
        clipWidth = v;
    }

    public long get_clipWidth() {
        return clipWidth;
    }

    public Script.FieldID getFieldID_clipWidth() {
        return createFieldID(mExportVarIdx_clipWidth, null);
    }

    private final static int mExportVarIdx_clipHeight = 12;
    private long clipHeight;
    public synchronized void set_clipHeight(long v) {
        FieldPacker __rs_bitfield = __rs_fp_U32;
        if (__rs_bitfield != null) {
            // We reuse the same field packer for bitfield operations.
            __rs_bitfield.reset();
        } else {
            __rs_bitfield = __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_bitfield.addU32(v);
        setVar(mExportVarIdx_clipHeight, __rs_bitfield);
        clipHeight = v;
    }

    public long get_clipHeight() {
        return clipHeight;
    }

    public Script.FieldID getFieldID_clipHeight() {
        return createFieldID(mExportVarIdx_clipHeight, null);
    }

    private final static int mExportVarIdx_whiteCheckChunkSize = 13;
    /**
     * The Java copy starts at 0x80 (128), and the constructor never sends it.
     * get_whiteCheckChunkSize therefore reports 128 before any set call, whatever the script
     * itself starts with.
     */
    private long whiteCheckChunkSize = 0x80L;
    public synchronized void set_whiteCheckChunkSize(long v) {
        FieldPacker __rs_bitfield = __rs_fp_U32;
        if (__rs_bitfield != null) {
            // We reuse the same field packer for bitfield operations.
            __rs_bitfield.reset();
        } else {
            __rs_bitfield = __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_bitfield.addU32(v);
        setVar(mExportVarIdx_whiteCheckChunkSize, __rs_bitfield);
        whiteCheckChunkSize = v;
    }

    public long get_whiteCheckChunkSize() {
        return whiteCheckChunkSize;
    }

    public Script.FieldID getFieldID_whiteCheckChunkSize() {
        return createFieldID(mExportVarIdx_whiteCheckChunkSize, null);
    }

    private final static int mExportVarIdx_whiteCheckLowerRgb = 14;
    /**
     * Starts at 0xE6 (230) on the Java side only; as with the chunk size, nothing is sent until
     * the setter runs.
     */
    private long whiteCheckLowerRgb = 0xE6L;
    public synchronized void set_whiteCheckLowerRgb(long v) {
        FieldPacker __rs_bitfield = __rs_fp_U32;
        if (__rs_bitfield != null) {
            // We reuse the same field packer for bitfield operations.
            __rs_bitfield.reset();
        } else {
            __rs_bitfield = __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_bitfield.addU32(v);
        setVar(mExportVarIdx_whiteCheckLowerRgb, __rs_bitfield);
        whiteCheckLowerRgb = v;
    }

    public long get_whiteCheckLowerRgb() {
        return whiteCheckLowerRgb;
    }

    public Script.FieldID getFieldID_whiteCheckLowerRgb() {
        return createFieldID(mExportVarIdx_whiteCheckLowerRgb, null);
    }

    private final static int mExportVarIdx_brightnessFactor = 15;
    private float brightnessFactor = 1.0f;
    /**
     * setVar has a float overload, so this setter needs no packer and leaves the shared U32 packer
     * untouched.
     */
    public synchronized void set_brightnessFactor(float v) {
        setVar(mExportVarIdx_brightnessFactor, v);
        brightnessFactor = v;
    }

    public float get_brightnessFactor() {
        return brightnessFactor;
    }

    public Script.FieldID getFieldID_brightnessFactor() {
        return createFieldID(mExportVarIdx_brightnessFactor, null);
    }

    private final static int mExportVarIdx_cameraOrientation = 16;
    private int cameraOrientation = 90;
    /**
     * Sent as a signed 32-bit int, so negative values such as -90 are accepted here, unlike in the
     * unsigned setters.
     */
    public synchronized void set_cameraOrientation(int v) {
        setVar(mExportVarIdx_cameraOrientation, v);
        cameraOrientation = v;
    }

    public int get_cameraOrientation() {
        return cameraOrientation;
    }

    public Script.FieldID getFieldID_cameraOrientation() {
        return createFieldID(mExportVarIdx_cameraOrientation, null);
    }

    private final static int mExportVarIdx_screenShot = 17;
    private Allocation screenShot;
    /**
     * The reference is stored before binding, so get_screenShot returns v even if bindAllocation
     * then throws.
     */
    public void bind_screenShot(Allocation v) {
        screenShot = v;
        if (v == null) bindAllocation(null, mExportVarIdx_screenShot);
        else bindAllocation(v, mExportVarIdx_screenShot);
    }

    public Allocation get_screenShot() {
        return screenShot;
    }

    private final static int mExportVarIdx_whiteCheckScreenShot = 18;
    private Allocation whiteCheckScreenShot;
    public void bind_whiteCheckScreenShot(Allocation v) {
        whiteCheckScreenShot = v;
        if (v == null) bindAllocation(null, mExportVarIdx_whiteCheckScreenShot);
        else bindAllocation(v, mExportVarIdx_whiteCheckScreenShot);
    }

    public Allocation get_whiteCheckScreenShot() {
        return whiteCheckScreenShot;
    }

    private final static int mExportVarIdx_monoScreenShot = 19;
    private Allocation monoScreenShot;
    public void bind_monoScreenShot(Allocation v) {
        monoScreenShot = v;
        if (v == null) bindAllocation(null, mExportVarIdx_monoScreenShot);
        else bindAllocation(v, mExportVarIdx_monoScreenShot);
    }

    public Allocation get_monoScreenShot() {
        return monoScreenShot;
    }

    private final static int mExportVarIdx_argb = 20;
    private Allocation argb;
    public void bind_argb(Allocation v) {
        argb = v;
        if (v == null) bindAllocation(null, mExportVarIdx_argb);
        else bindAllocation(v, mExportVarIdx_argb);
    }

    public Allocation get_argb() {
        return argb;
    }

    private final static int mExportForEachIdx_createMonoScreenShot = 7;
    public Script.KernelID getKernelID_createMonoScreenShot() {
        // 41 is shared by the two kernels launched with only an input allocation.
        return createKernelID(mExportForEachIdx_createMonoScreenShot, 41, null, null);
    }

    public void forEach_createMonoScreenShot(Allocation ain) {
        forEach_createMonoScreenShot(ain, null);
    }

    public void forEach_createMonoScreenShot(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__I32)) {
            throw new RSRuntimeException("Type mismatch with I32!");
        }
        // ain is the input and there is no output, so the kernel reads each I32 cell, and any
        // result must reach the caller through script globals rather than through a returned
        // value.
        forEach(mExportForEachIdx_createMonoScreenShot, ain, null, null, sc);
    }

    private final static int mExportForEachIdx_setColorSchemeReorder = 1;
    public Script.KernelID getKernelID_setColorSchemeReorder() {
        return createKernelID(mExportForEachIdx_setColorSchemeReorder, 41, null, null);
    }

    public void forEach_setColorSchemeReorder(Allocation ain) {
        forEach_setColorSchemeReorder(ain, null);
    }

    public void forEach_setColorSchemeReorder(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        // This input-only launch over U8 cells is a separate entry point from
        // set_g_colorSchemeReorder: it runs a kernel and does not write the 120-byte table.
        forEach(mExportForEachIdx_setColorSchemeReorder, ain, null, null, sc);
    }

    private final static int mExportForEachIdx_encodeTexture = 8;
    public Script.KernelID getKernelID_encodeTexture() {
        return createKernelID(mExportForEachIdx_encodeTexture, 42, null, null);
    }

    public void forEach_encodeTexture(Allocation ain) {
        forEach_encodeTexture(ain, null);
    }

    public void forEach_encodeTexture(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__I32)) {
            // Output-only launch that needs I32 cells; getArgbClip below applies the same check.
            throw new RSRuntimeException("Type mismatch with I32!");
        }
        forEach(mExportForEachIdx_encodeTexture, (Allocation) null, ain, null, sc);
    }

    private final static int mExportForEachIdx_getBrightnessFromArgbClip = 5;
    public Script.KernelID getKernelID_getBrightnessFromArgbClip() {
        // 43 is used only here, by the one kernel launched with both an input and an output
        // allocation.
        return createKernelID(mExportForEachIdx_getBrightnessFromArgbClip, 43, null, null);
    }

    public void forEach_getBrightnessFromArgbClip(Allocation ain, Allocation aout) {
        forEach_getBrightnessFromArgbClip(ain, aout, null);
    }

    public void forEach_getBrightnessFromArgbClip(Allocation ain, Allocation aout, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__I32)) {
            throw new RSRuntimeException("Type mismatch with I32!");
        }
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8)) {
            throw new RSRuntimeException("Type mismatch with U8!");
        }

        // Input and output must agree in shape while their element types differ. For example, ain
        // as 640x480 I32 with aout as 640x480 U8 passes, while an aout of 480x640, or one with
        // mipmaps or faces where ain has none, throws before launch.
        Type ain_type = ain.getType();
        Type aout_type = aout.getType();
        // Verify dimensions
        if ((ain_type.getCount() != aout_type.getCount()) ||
            (ain_type.getX() != aout_type.getX()) ||
            (ain_type.getY() != aout_type.getY()) ||
            (ain_type.getZ() != aout_type.getZ()) ||
            (ain_type.hasFaces()   != aout_type.hasFaces()) ||
            (ain_type.hasMipmaps() != aout_type.hasMipmaps())) {
            throw new RSRuntimeException("Dimension mismatch between parameters ain and aout!");
        }

        // ain is read and aout is written cell for cell, in matching positions.
        forEach(mExportForEachIdx_getBrightnessFromArgbClip, ain, aout, null, sc);
    }

    private final static int mExportForEachIdx_getArgbClip = 6;
    public Script.KernelID getKernelID_getArgbClip() {
        return createKernelID(mExportForEachIdx_getArgbClip, 42, null, null);
    }

    public void forEach_getArgbClip(Allocation ain) {
        forEach_getArgbClip(ain, null);
    }

    public void forEach_getArgbClip(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__I32)) {
            throw new RSRuntimeException("Type mismatch with I32!");
        }
        forEach(mExportForEachIdx_getArgbClip, (Allocation) null, ain, null, sc);
    }

    private final static int mExportForEachIdx_whiteCheckFromArgbClip = 4;
    public Script.KernelID getKernelID_whiteCheckFromArgbClip() {
        return createKernelID(mExportForEachIdx_whiteCheckFromArgbClip, 42, null, null);
    }

    public void forEach_whiteCheckFromArgbClip(Allocation ain) {
        forEach_whiteCheckFromArgbClip(ain, null);
    }

    public void forEach_whiteCheckFromArgbClip(Allocation ain, Script.LaunchOptions sc) {
        // check ain
        if (!ain.getType().getElement().isCompatible(__U8)) {
            // Unlike the other launches named after an ArgbClip, this one requires U8 cells, not
            // I32.
            throw new RSRuntimeException("Type mismatch with U8!");
        }
        forEach(mExportForEachIdx_whiteCheckFromArgbClip, (Allocation) null, ain, null, sc);
    }

    private final static int mExportForEachIdx_applyBrightnessFactor = 9;
    public Script.KernelID getKernelID_applyBrightnessFactor() {
        // Signature 2 differs from the 41 to 43 used by the other kernels; the launch below still
        // passes a single allocation in the output position.
        return createKernelID(mExportForEachIdx_applyBrightnessFactor, 2, null, null);
    }

    public void forEach_applyBrightnessFactor(Allocation aio) {
        forEach_applyBrightnessFactor(aio, null);
    }

    public void forEach_applyBrightnessFactor(Allocation aio, Script.LaunchOptions sc) {
        // check aio
        if (!aio.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(mExportForEachIdx_applyBrightnessFactor, (Allocation) null, aio, null, sc);
    }

}
