/*
 * Watches the spinner of one dynamic form field and records the chosen position in the field
 * model. Only when that field's short code is ms_visitor_lead_source_id does it request the
 * lead-through options for the picked source. LeadThroughCallback handles that reply.
 */
package app.addlead.callbacks;

import android.view.View;
import android.widget.AdapterView;

import app.style.SwitchCallback;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_lead.AddLead;

import java.util.HashMap;

public final class LeadSourceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AddLead activity;
    public final FilterParams model;

    public LeadSourceSpinnerListener(AddLead activity, FilterParams model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent, View view, int i, long id) {
        // pageIndex holds this field's spinner position.
        this.model.pageIndex = i;
        if (this.model.areaId.equalsIgnoreCase("ms_visitor_lead_source_id")) {
            // The bound check skips the request when the option list has no id at this position.
            // For example, a list of plain-string options leaves brandList empty.
            if (this.model.brandList.size() > this.model.pageIndex && this.model.pageIndex >= 0) {
                String ls = this.model.brandList.get(this.model.pageIndex);
                int lthrough = AddLead.DEFAULT_LEAD_ID;
                String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl), activity.apiConfig.apiPath, "CRM_lead/get_lead_through");
                HashMap<String, String> map = new HashMap<>();
                map.put("company_code", CompanyCodeProvider.getCompanyCode());
                map.put("lead_source_id", ls);
                ApiClient.request(activity, url, map, false, "AddLead", "CRM_lead/get_lead_through", new LeadThroughCallback(activity));
            }
        }
    }

    @Override public void onNothingSelected(android.widget.AdapterView<?> parent) {}
}
