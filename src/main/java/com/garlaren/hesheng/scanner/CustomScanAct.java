package com.garlaren.hesheng.scanner;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The capture screen handed to IntentIntegrator.setCaptureActivity by the shop home, the happy-time
 * page and the app's intelligence tab. CaptureActivity does the scanning (camera preview, prompt
 * from setPrompt, result back to onActivityResult); this subclass only gives the scanner its own
 * activity, so the manifest can let it follow the sensor (setOrientationLocked(false)).
 */
public class CustomScanAct extends CaptureActivity {
}
