package com.lanbevo.patient.base;

import com.lanbevo.waplink.activity.BaseWapActivity;

/**
 * The base of the patient screens; it shares the web screens' loading dialog.
 */
public class BaseActivity extends BaseWapActivity {
}
