/*
 * Manages a list of saved server IP addresses: it shows them through IPAdapter, adds one after a
 * format check, and confirms deletions. The view is inflated once in the constructor. render runs
 * on every show, builds a fresh IPAdapter from Utils.getIPAddresses and wires all buttons, so each
 * opening reloads the stored list and resets the flipper to its first child.
 */
package com.norvelin.legacy.pcc.forms.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvelin.legacy.Utils;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.utils.DialogUtils;
import com.norvelin.legacy.pcc.forms.ui.IPAdapter;
import com.norvelin.legacy.pcc.model.IP;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IPConfigDialog extends Dialog {

	private IPAdapter mAdapter;
	private View mView;
	private IPAddressFormatValidator mValidator = new IPAddressFormatValidator();

	public IPConfigDialog(final Context context) {
		// The theme comes from the application, so the context's application must be a PCC.
		super(context, ((PCC) context.getApplicationContext()).getSavedTheme());
		setTitle(context.getString(R.string.server_address));
		setContentView(onCreateView(LayoutInflater.from(context)));

		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(final DialogInterface dialog) {
				if (mView != null) {
					render();
				}
			}
		});
	}

	private void render() {
		final ViewFlipper viewFlipper = (ViewFlipper) mView.findViewById(R.id.viewFlipper);
		viewFlipper.setDisplayedChild(0);

		final EditText ipEditText = (EditText) mView.findViewById(R.id.ipView);
		final EditText ipDescriptionText = (EditText) mView.findViewById(R.id.ipDescriptionView);

		// Each render replaces the previous adapter; mAdapter is the instance the add and delete
		// paths use.
		mAdapter = new IPAdapter(Utils.getIPAddresses(getContext()));
		mAdapter.setDeleteListener(new IPAdapter.ServerDeleteListener() {
			@Override
			public void onServerDelete(final IP ip) {
				// The negative button, labelled ok, removes the address through the adapter; the
				// positive button, labelled cancel, only closes the prompt.
				DialogUtils.configureButtonsAndShow(new AlertDialog.Builder(getContext())
						.setTitle(getContext().getString(R.string.title_dialog_delete_server))
						.setMessage(getContext().getString(R.string.message_dialog_delete_server,
								ip.description))
						.setNegativeButton(getContext().getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialog, final int which) {
								mAdapter.removeIP(getContext(), ip);
							}
						})
						.setPositiveButton(getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(final DialogInterface dialogInterface, final int which) {
								dialogInterface.dismiss();
							}
						}));
			}
		});

		final RecyclerView recyclerView = (RecyclerView) mView.findViewById(com.norvelin.pcc.R.id.recyclerView);
		recyclerView.setAdapter(mAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		mView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				final String ip = ipEditText.getText().toString();

				// Failing input keeps the form open with an error. On success the address is added
				// with its description, which may be empty; the flipper returns to child 0 and
				// both fields are cleared for the next entry.
				if (ip.isEmpty() || !mValidator.validate(ip)) {
					ipEditText.setError(getContext().getString(R.string.error_server_address));
				} else {
					addIP(new IP(ip, ipDescriptionText.getText().toString()));
					viewFlipper.setDisplayedChild(0);
					ipEditText.setText(null);
					ipDescriptionText.setText(null);
				}
			}
		});

		// Switches to child 1; a successful add switches back to child 0.
		mView.findViewById(R.id.buttonNewIP).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				viewFlipper.setDisplayedChild(1);
			}
		});

		// Only closes the dialog; nothing is read from the form here.
		mView.findViewById(R.id.buttonSelectIp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				dismiss();
			}
		});
	}


	/**
	 * Stores the inflated root in mView, which render and the show listener rely on.
	 */
	private View onCreateView(final LayoutInflater layoutInflater) {
		mView = layoutInflater.inflate(R.layout.dialog_fragment_ip_config, null, false);
		return mView;
	}

	private void addIP(final IP ip) {
		mAdapter.addIP(getContext(), ip);
	}


	/**
	 * Validate ip address with regular expression
	 */
	private static final class IPAddressFormatValidator {

		private Pattern pattern;
		private Matcher matcher;

		private static final String IPADDRESS_PATTERN =
				"^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
						"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
						"([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." +
						"([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

		public IPAddressFormatValidator() {
			pattern = Pattern.compile(IPADDRESS_PATTERN);
		}

		/**
		 * Validate ip address with regular expression
		 *
		 * @param ip ip address for validation
		 * @return true valid ip address, false invalid ip address
		 */
		public boolean validate(final String ip) {
			// matches requires the whole string to fit the pattern, so trailing text such as a
			// port fails.
			matcher = pattern.matcher(ip);
			return matcher.matches();
		}
	}

}
