/*
 * RecyclerView adapter that draws a list of DelegateElement rows by handing each row to one of the
 * registered delegates. The constructor registers the delegates, takes the given list as its items
 * and wires itself to the check-box delegate so that toggles reach setChecked. Screens attach
 * click handling through the callback setters, which forward to the delegates kept in fields.
 * animateTo changes the item list in place toward a target list, sending per-item notifications so
 * that RecyclerView animates removals, insertions and moves.
 */
package com.belmetra.mobile.ui.base;

import android.app.Activity;

import com.hannesdorfmann.adapterdelegates2.ListDelegationAdapter;
import com.belmetra.mobile.api.json.getdocuments.DocumentsListItem;
import com.belmetra.mobile.ui.DelegateElement;
import com.belmetra.mobile.ui.delegate.CancelElementDelegate;
import com.belmetra.mobile.ui.delegate.ElementDelegate;
import com.belmetra.mobile.ui.delegate.ElementWithCheckBoxDelegate;
import com.belmetra.mobile.ui.delegate.ElementWithTitleAndDataDelegate;
import com.belmetra.mobile.ui.delegate.ElementWithTitleDelegate;
import com.belmetra.mobile.ui.delegate.HistoryElementDelegate;
import com.belmetra.mobile.ui.delegate.HistoryFileDelegate;
import com.belmetra.mobile.ui.delegate.InformationElementDelegate;
import com.belmetra.mobile.ui.delegate.InformationWithPeriodDelegate;
import com.belmetra.mobile.ui.delegate.InformationWithPeriodReverseDelegate;
import com.belmetra.mobile.ui.delegate.ListEmptyTitleDelegate;
import com.belmetra.mobile.ui.delegate.ListTitleDelegate;
import com.belmetra.mobile.ui.delegate.MapListDelegate;
import com.belmetra.mobile.ui.delegate.TableElement2Delegate;
import com.belmetra.mobile.ui.delegate.TableElement3Delegate;
import com.belmetra.mobile.ui.delegate.TableElement4Delegate;
import com.belmetra.mobile.ui.delegate.TableTitle2Delegate;
import com.belmetra.mobile.ui.delegate.TableTitle3Delegate;
import com.belmetra.mobile.ui.delegate.TableTitle4Delegate;

import java.util.List;

/**
 * Implements the check-box delegate's setChecked listener so that a toggle updates the row's
 * model.
 */
public class ListAdapter extends ListDelegationAdapter<List<DelegateElement>> implements ElementWithCheckBoxDelegate.setChecked {

    /**
     * Only delegates that take a callback or listener are kept in fields; the rest are created
     * inline at registration.
     */
    private ElementWithTitleDelegate elementWithTitleDelegate;
    private ElementDelegate elementDelegate;
    private TableElement2Delegate tableElement2Delegate;
    private HistoryElementDelegate historyElementDelegate;
    private HistoryFileDelegate historyFileDelegate;
    private ElementWithCheckBoxDelegate elementWithCheckBoxDelegate;
    private CancelElementDelegate cancelElementDelegate;
    private MapListDelegate mapListDelegate;

    public ListAdapter(Activity activity, List<DelegateElement> list) {
        elementWithTitleDelegate = new ElementWithTitleDelegate(activity);
        elementDelegate = new ElementDelegate(activity);
        tableElement2Delegate = new TableElement2Delegate(activity);
        historyElementDelegate = new HistoryElementDelegate(activity);
        historyFileDelegate = new HistoryFileDelegate(activity);
        elementWithCheckBoxDelegate = new ElementWithCheckBoxDelegate(activity);
        cancelElementDelegate = new CancelElementDelegate(activity);
        mapListDelegate = new MapListDelegate(activity);

        delegatesManager.addDelegate(new ListTitleDelegate(activity));
        delegatesManager.addDelegate(elementWithTitleDelegate);
        delegatesManager.addDelegate(new InformationWithPeriodDelegate(activity));
        delegatesManager.addDelegate(new InformationElementDelegate(activity));
        delegatesManager.addDelegate(new TableTitle2Delegate(activity));
        delegatesManager.addDelegate(elementDelegate);
        delegatesManager.addDelegate(new TableElement3Delegate(activity));
        delegatesManager.addDelegate(new TableTitle3Delegate(activity));
        delegatesManager.addDelegate(new InformationWithPeriodReverseDelegate(activity));
        delegatesManager.addDelegate(tableElement2Delegate);
        delegatesManager.addDelegate(historyElementDelegate);
        delegatesManager.addDelegate(historyFileDelegate);
        delegatesManager.addDelegate(new ElementWithTitleAndDataDelegate(activity));
        delegatesManager.addDelegate(new ListEmptyTitleDelegate(activity));
        delegatesManager.addDelegate(mapListDelegate);
        delegatesManager.addDelegate(elementWithCheckBoxDelegate);
        delegatesManager.addDelegate(cancelElementDelegate);
        delegatesManager.addDelegate(new TableElement4Delegate(activity));
        delegatesManager.addDelegate(new TableTitle4Delegate(activity));

        // The list becomes the adapter's items, so the add, remove and move calls below change it
        // in place.
        setItems(list);

        // Registers this adapter as the check-box delegate's listener, so setChecked runs on each
        // toggle.
        elementWithCheckBoxDelegate.setListener(this);
    }

    /**
     * Each setter forwards its callback to a delegate that already exists from the constructor, so
     * it can be called at any time after construction.
     */
    public void setElementWithTitleCallback(ElementWithTitleDelegate.CallbackClick callback) {
        elementWithTitleDelegate.setCallbackClick(callback);
    }

    public void setElementCallback(ElementDelegate.CallbackClick callback) {
        elementDelegate.setCallbackClick(callback);
    }

    public void setTableElement2Delegate(TableElement2Delegate.CallbackClick callback) {
        tableElement2Delegate.setCallbackClick(callback);
    }

    public void setHistoryElementDelegateCallback(HistoryElementDelegate.CallbackClick callback) {
        historyElementDelegate.setCallbackClick(callback);
    }

    public void setHistoryFileDelegateCallback(HistoryFileDelegate.CallbackClick callback) {
        historyFileDelegate.setCallbackClick(callback);
    }

    public void setCancelElementDelegateCallback(CancelElementDelegate.CallbackClick callback) {
        cancelElementDelegate.setCallbackClick(callback);
    }

    public void setMapListDelegateCallback(MapListDelegate.CallbackClick callback) {
        mapListDelegate.setCallbackClick(callback);
    }

    /**
     * Returns the removed model so a caller can reinsert it.
     */
    public DelegateElement removeItem(int position) {
        final DelegateElement model = getItems().remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, DelegateElement model) {
        getItems().add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Removes the row, then adds it at the target index, which is read after the removal. For
     * example, moving 0 to 2 in [A,B,C] gives [B,C,A].
     */
    public void moveItem(int fromPosition, int toPosition) {
        final DelegateElement model = getItems().remove(fromPosition);
        getItems().add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Three passes, in this order, turn the current list into models. For example, with current
     * [A,B,C] and target [C,A,D], removals leave [A,C], additions insert D at 2 giving [A,C,D],
     * and moves from the end bring A from 0 to 1 giving [C,A,D]. Rows are matched with contains
     * and indexOf, so DelegateElement equality decides what counts as the same row.
     */
    public void animateTo(List<DelegateElement> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<DelegateElement> newModels) {
        // Walks backwards so that removing index i does not shift the rows still to be visited.
        for (int i = getItems().size() - 1; i >= 0; i--) {
            final DelegateElement model = getItems().get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<DelegateElement> newModels) {
        // After removals, every current row is in newModels and every earlier entry of newModels
        // is already present. The list therefore holds at least i rows, and addItem(i) stays in
        // range.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final DelegateElement model = newModels.get(i);
            if (!getItems().contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<DelegateElement> newModels) {
        // Walks from the end. With distinct rows, each model is found at or before toPosition, so
        // moving it shifts only unplaced rows.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final DelegateElement model = newModels.get(toPosition);
            final int fromPosition = getItems().indexOf(model);
            // Skips rows that are absent (index -1) or already in place.
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }



    /**
     * Flips the checked flag on the row's model, which is cast to DocumentsListItem. No notify
     * call is made, so the row's view is not rebound here.
     */
    @Override
    public void setChecked(int position) {
        ((DocumentsListItem)getItems().get(position).getInformation()).setChecked(!((DocumentsListItem)getItems().get(position).getInformation()).isChecked());
    }



}
