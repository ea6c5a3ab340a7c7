/*
 * Keeps state for one of three unrelated jobs, chosen by the constructor. Mode 1 tracks checkable
 * chips: entries maps ids to CheckableItem views and ids holds the checked ids, with checkChip
 * replacing the current first checked item and uncheckChip able to refuse to clear the last one.
 * The String constructor (mode 2) makes toString render a name followed by a linked list of named
 * values, with registered and legacyMode acting as omit-null and omit-empty switches. Other int
 * modes hold an EventReceiver that register signs up for screen events. The shared Object fields
 * change type by mode, so the casts in a mode-specific method throw a ClassCastException in
 * another mode.
 */
package app.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.zzbcu;
import com.google.android.gms.internal.ads.zzbdc;
import com.google.android.material.chip.ChipGroup;

import checkable.CheckableItem;
import compat.ServiceStarter;
import config.FlagConfig;
import app.transit.dao.DataHelper;
import app.transit.dao.ViewModelFactory;
import app.events.EventReceiver;
import livedata.LiveDataUtils;
import optional.OptionalValue;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/* Shared holder: chip selection (mode 1), named-value string builder (mode 2) or screen-state receiver registration (other modes). */
public final class SelectionHolder {
    /**
     * Set only by the constructors; toString tests it for 2, and no other method here reads it.
     */
    public int mode;
    /**
     * Gates getFirstCheckedId in mode 1, marks receiver registration in the receiver mode, and
     * means "omit null values" in mode 2.
     */
    public boolean registered;
    /**
     * A HashMap from id to chip in mode 1, a WeakHashMap in the receiver mode, and the head node
     * of the value list in mode 2.
     */
    public final Object entries;
    /**
     * The set of checked ids in mode 1, the BroadcastReceiver in the receiver mode, and the
     * display name in mode 2.
     */
    public final Object ids;
    /**
     * Holds the Context once register has run; dispatchCheckedChange reads it as a listener holder
     * and does nothing while it is null. In mode 2 it points at the same head node as entries.
     */
    public Object context;
    /**
     * Read from a flag during register, after which it decides how unregister behaves; in mode 2
     * it means "omit empty values".
     */
    public boolean legacyMode;

    public SelectionHolder(int mode) {
        this.mode = mode;
        if (mode != 1) {
            this.registered = false;
            this.entries = new WeakHashMap();
            this.ids = new EventReceiver(this, 2);
            return;
        }
        this.entries = new HashMap();
        this.ids = new HashSet();
    }

    /**
     * Starts with both omit switches off, so every value, null included, is printed.
     */
    public SelectionHolder(String name) {
        this.mode = 2;
        this.entries = new ViewModelFactory();
        this.context = this.entries;
        this.registered = false;
        this.legacyMode = false;
        this.ids = name;
    }

    /**
     * Returns ids in child order, not set order: children with ids 5, 7 and 9 and a checked set of
     * {9, 5} give [5, 9]. Children that are not CheckableItem are skipped even when their id is in
     * the set.
     */
    public final ArrayList getCheckedIds(ViewGroup viewGroup) {
        HashSet checked = new HashSet((Set) this.ids);
        ArrayList result = new ArrayList();
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if ((childAt instanceof CheckableItem) && checked.contains(childAt.getId())) {
                result.add(Integer.valueOf(childAt.getId()));
            }
        }
        return result;
    }

    /**
     * Returns -1 when registered is false or nothing is checked; otherwise it returns whichever id
     * the HashSet iterator yields first, which does not follow check order.
     */
    public final int getFirstCheckedId() {
        return (this.registered && !((Set) this.ids).isEmpty()) ? ((Integer) ((Set) this.ids).iterator().next()).intValue() : -1;
    }

    public final void dispatchCheckedChange() {
        com.google.android.gms.common.internal.e_2 listenerHolder = (com.google.android.gms.common.internal.e_2) this.context;
        // A null context makes this a no-op.
        if (listenerHolder != null) {
            new HashSet((Set) this.ids);
            ChipGroup chipGroup = (ChipGroup) listenerHolder.b;
            if (chipGroup.h != null) {
                chipGroup.i.getCheckedIds(chipGroup);
                DataHelper dataHelper = (DataHelper) chipGroup.h;
                if (((ChipGroup) dataHelper.secondary).i.registered) {
                    LiveDataUtils.consume(dataHelper.primary);
                    ((ChipGroup) dataHelper.secondary).getCheckedChipId();
                    throw null;
                }
            }
        }
    }

    public SelectionHolder(String name, int i) {
        this(name);
    }

    /**
     * Returns false without any change when the id is already checked. Otherwise the item found
     * under the first checked id, if the map holds one, is unchecked with keepLast false, so it
     * goes even if it was the only one. Then this id is added and the item checked, and the result
     * of the add is returned.
     */
    public final boolean checkChip(CheckableItem item) {
        int id = item.getId();
        Object idSet = this.ids;
        if (((Set) idSet).contains(id)) {
            return false;
        }
        CheckableItem current = (CheckableItem) ((Map) this.entries).get(getFirstCheckedId());
        if (current != null) {
            uncheckChip(current, false);
        }
        boolean added = ((Set) idSet).add(id);
        // Updates the view only when its state differs.
        if (!item.isChecked()) {
            item.setChecked(true);
        }
        return added;
    }

    @Override // java.lang.Object
    public final String toString() {
        switch (this.mode) {
            case 2:
                boolean omitNullValues = this.registered;
                boolean omitEmptyValues = this.legacyMode;
                String str = (String) this.ids;
                StringBuilder sb = new StringBuilder(32);
                sb.append(str);
                sb.append('{');
                String separator = "";
                // Starts from the node after the head, which carries no value; each later node
                // supplies a name and a value.
                for (ViewModelFactory entry = (ViewModelFactory) ((ViewModelFactory) this.entries).next; entry != null; entry = (ViewModelFactory) entry.next) {
                    Object obj = entry.value;
                    if (obj != null || !omitNullValues) {
                        boolean hasContent = true;
                        // With omit-empty on, empty strings, collections and maps, absent
                        // OptionalValues and zero-length arrays are dropped; values of any other
                        // type always count as having content.
                        if (obj != null && omitEmptyValues) {
                            if (obj instanceof CharSequence) {
                                hasContent = ((CharSequence) obj).length() != 0;
                            } else if (obj instanceof Collection) {
                                hasContent = !((Collection) obj).isEmpty();
                            } else if (obj instanceof Map) {
                                hasContent = !((Map) obj).isEmpty();
                            } else if (obj instanceof OptionalValue) {
                                hasContent = ((OptionalValue) obj).isPresent();
                            } else if (obj.getClass().isArray()) {
                                hasContent = Array.getLength(obj) != 0;
                            }
                            if (!hasContent) {
                                continue;
                            }
                        }
                        // The separator is empty before the first printed entry and ", "
                        // afterwards, so the output looks like "Stop{a=1, b=x}".
                        sb.append(separator);
                        String name = (String) entry.name;
                        // A node without a name prints its value alone.
                        if (name != null) {
                            sb.append(name);
                            sb.append('=');
                        }
                        // Wrapping the array in a one-element Object[] lets deepToString print
                        // primitive and nested arrays by content; stripping the outer brackets
                        // turns "[[1, 2]]" into "[1, 2]".
                        if (obj != null && obj.getClass().isArray()) {
                            String deepString = Arrays.deepToString(new Object[]{obj});
                            sb.append((CharSequence) deepString, 1, deepString.length() - 1);
                        } else {
                            sb.append(obj);
                        }
                        separator = ", ";
                    }
                }
                sb.append('}');
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * With keepLast true and this id the only checked one, the item is forced back to checked and
     * false is returned, so the set {4} keeps 4. With keepLast false the id is removed, the item
     * unchecked, and true returned.
     */
    public final boolean uncheckChip(CheckableItem item, boolean keepLast) {
        int id = item.getId();
        Object idSet = this.ids;
        if (!((Set) idSet).contains(id)) {
            return false;
        }
        if (keepLast && ((Set) idSet).size() == 1 && ((Set) idSet).contains(id)) {
            item.setChecked(true);
            return false;
        }
        boolean removed = ((Set) idSet).remove(id);
        if (item.isChecked()) {
            item.setChecked(false);
        }
        return removed;
    }

    /**
     * Synchronized and guarded by registered, so concurrent calls register the receiver only once.
     */
    public final synchronized void register(Context context) {
        if (this.registered) {
            return;
        }
        // Prefers the application context and falls back to the passed context when
        // getApplicationContext returns null.
        this.context = context.getApplicationContext();
        if (((Context) this.context) == null) {
            this.context = context;
        }
        zzbdc.zza((Context) this.context);
        zzbcu legacyFlag = zzbdc.zzdG;
        FlagConfig flagConfig = FlagConfig.instance;
        // The flag value is captured once here; later unregister calls act on this stored value.
        this.legacyMode = ((Boolean) flagConfig.flags.zza(legacyFlag)).booleanValue();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        zzbcu receiverFlag = zzbdc.zzkj;
        // The ServiceStarter path is taken only when flag zzkj is on and the device runs API 33 or
        // later; otherwise plain registerReceiver is used.
        if (((Boolean) flagConfig.flags.zza(receiverFlag)).booleanValue() && Build.VERSION.SDK_INT >= 33) {
            ServiceStarter.registerReceiver((Context) this.context, (BroadcastReceiver) this.ids, intentFilter);
        } else {
            ((Context) this.context).registerReceiver((BroadcastReceiver) this.ids, intentFilter);
        }
        // Set only after registration returns, so a throw leaves registered false and a later call
        // tries again.
        this.registered = true;
    }

    /**
     * Ignores the registered flag; with legacyMode on, it only removes the receiver from entries
     * and makes no system call.
     */
    public final synchronized void unregister(Context context, BroadcastReceiver broadcastReceiver) {
        if (this.legacyMode) {
            ((Map) this.entries).remove(broadcastReceiver);
        } else {
            context.unregisterReceiver(broadcastReceiver);
        }
    }
}
