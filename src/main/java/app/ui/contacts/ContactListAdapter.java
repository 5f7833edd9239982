/*
 * Lists contact persons as rows that show a name, country code and number, each row with a call
 * button and a message button. onCreateViewHolder inflates the row and builds a ContactRowBinding
 * from three child views, throwing if any of them is absent. The holder wires both buttons once,
 * and each click reads the contact at the holder's current adapter position. The call action uses
 * the clicked view's context, while the message action uses the adapter's public context field.
 */
package app.ui.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ModelStoreListing;

import java.util.ArrayList;

import app.account.callbacks.SwitchTask;
import app.ui.PhoneDialer;
import app.ui.binding.ContactRowBinding;
import app.work.Logger;
import app.util.MapUtils;

public final class ContactListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public Context context;
  public ArrayList<ModelStoreListing.Contact_person> contacts;

  public final class ContactViewHolder extends RecyclerView.ViewHolder {

    public final ContactRowBinding binding;

    public ContactViewHolder(ContactRowBinding binding) {
      super((LinearLayout) binding.rootView);
      this.binding = binding;

      // The number dialled is the country code followed by the number with no separator, so "91"
      // and "12345" give "9112345".
      View.OnClickListener call = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            int adapterPos = getAbsoluteAdapterPosition();
            // A holder with no adapter position reports -1, and in that case the click is ignored.
            if (adapterPos >= 0) {
              ModelStoreListing.Contact_person c = contacts.get(adapterPos);
              PhoneDialer.dial(v.getContext(), c.contact_person_country_code + c.contact_person_number);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };

      ((ImageView) binding.callButton).setOnClickListener(call);

      View.OnClickListener message = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            int adapterPos = getAbsoluteAdapterPosition();
            if (adapterPos >= 0) {
              ModelStoreListing.Contact_person c = contacts.get(adapterPos);
              PhoneDialer.dialAlternate(context, c.contact_person_country_code + c.contact_person_number);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      };

      ((ImageView) binding.messageButton).setOnClickListener(message);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = MapUtils.inflate(parent, R.layout.contact_dialog_row, parent, false);
    // Every child view of the row is required; report the first missing one
    int missingId = 2131362771;
    ImageView callButton = (ImageView) Logger.findChildView(v, 2131362771);
    if (callButton != null) {
      missingId = 2131362940;
      ImageView messageButton = (ImageView) Logger.findChildView(v, 2131362940);
      if (messageButton != null) {
        // The inflated root serves as the row container and is passed to the binding twice, once
        // as the root and once as the container.
        LinearLayout container = (LinearLayout) v;
        missingId = 2131364055;
        TextView nameView = (TextView) Logger.findChildView(v, 2131364055);
        if (nameView != null) {
          ContactRowBinding binding = new ContactRowBinding(container, callButton, messageButton, container, nameView);
          return new ContactViewHolder(binding);
        }
      }
    }
    String errorMessage = "Missing required view with ID: ".concat(v.getResources().getResourceName(missingId));
    throw new NullPointerException(errorMessage);
  }

  @Override
  public int getItemCount() {
    return contacts.size();
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ContactViewHolder item = (ContactViewHolder) holder;
    int position2 = item.getBindingAdapterPosition();
    ModelStoreListing.Contact_person contact = contacts.get(position2);

    // The row is shown when the name or the number is non-empty and hidden only when both are
    // empty, and either branch resets a recycled row.
    if (!contact.contact_person_name.isEmpty() || !contact.contact_person_number.isEmpty())
    {
      ((LinearLayout) item.binding.container).setVisibility(View.VISIBLE);
      // The prefix is built from the name, ": ", the country code and "-", for example "N: 91-",
      // and is passed with the number to appendAndSetText for the name view.
      SwitchTask.appendAndSetText(new StringBuilder().append(contact.contact_person_name)
        .append(": ").append(contact.contact_person_country_code).append("-"),
        contact.contact_person_number, (TextView) item.binding.nameView);
    }
    else
    {
      ((LinearLayout) item.binding.container).setVisibility(View.GONE);

    }
  }
}
