package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.bradetor.kargokolay.mobil.HandoverActivity;
import k.DropDownListView;
import k.ListPopupWindow;
import q8.Intrinsics;

import java.util.List;

public final class SpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int index;
    public final Object target;

    public SpinnerListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    private final void clearSelection(AdapterView adapterView) {
    }

    private final void updateSelection(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        switch (index) {
            case 0:
                HandoverActivity handoverActivity = (HandoverActivity) target;
                View otherInput = handoverActivity.otherCompanyInput;
                if (otherInput == null) {
                    Intrinsics.h("etOther");
                    throw null;
                }
                List list = DeliveryStorage.carriers;
                // The free-text field is only shown for the "other" entry
                otherInput.setVisibility(!Intrinsics.a(list.get(position), "Diğer") ? 8 : 0);
                return;
            default:
                if (position != -1) {
                    DropDownListView dropDownList = ((ListPopupWindow) target).Q;
                    if (dropDownList != null) {
                        dropDownList.setListSelectionHidden(false);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        switch (index) {
            case 0:
                break;
        }
    }
}
