/*
 * Names each stored setting; Settings uses name() as the properties key. Renaming a constant
 * therefore changes the stored key, and values saved under the old name are no longer read, while
 * reordering constants has no effect on storage.
 */
package com.norvelin.legacy.pcc;

public enum Setting {
	server,
	scanner_address,
	scanner_name,
	long_timeouts,
	language,
	pen_mask,
	manual_refresh_controls, 
	eid_buffer_depth,
	expertbatch1,
	expertbatch2,
	breeding_grid,
	license_numbers,
	dontnag, 
	last_version, 
	low_profile_tabs, 
	default_cowcard_tab, 
	default_theme, 
    lastHerdcode,
    pen_validation,
    show_hospital_form,
	lastDcSerial,
    nfcAutoAccept,
    breeding_grid_bc_mandatory,
    scanning_device,
    present_keyboard_after_tap_on_server_list,
    worklist_id_in_column,
    dc_server_pin,
    dc_device_id,
    allow_backup_transactions,
    pcc_recovery_location,
    present_protocols_for_event,
	enable_automatic_pen_entry,
	enable_pen_password,
    automatically_navigate_to_pen,
	enable_fast_workflow_vet_entry,
	enable_tts_sounds_with_vet_codes,
	enable_automatic_skip_for_vet_codes,
	display_items_from_vet_worklists
}
