package com.solmeria.an.b16kbt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.view.Window;
import android.view.WindowManager;

/**
 * Keyboard input method service whose settings menus are dialogs shown over the keyboard window.
 * Most choices are written through editor, and the keyboard is rebuilt only when commit()
 * succeeds. If a commit fails, the in-memory field already holds the new value, but nothing is
 * redrawn.
 */
public class B16KB extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {
    static boolean bMode;
    static int btnh, btnh2, btnw, btnw2;
    static boolean dsktp;
    private static boolean mthd;
    static int numkey, selwdth, specMode;
    private static int symMode;
    static boolean tp;
    /**
     * These are static, so every instance of the service shares the same preference objects and
     * settings fields. editor and Prefs must be set before any dialog is opened or clicked.
     */
    static SharedPreferences preferences = null;
    static SharedPreferences.Editor editor = null;
    static SharedPreferences Prefs = null;
    private B16Kbv mInputView;
    /**
     * Fallback sizes used for the "my own size" entries when no own size is stored: 60x45 for 16
     * keys and 48x48 for 32 keys.
     */
    private int btnsw = 60, btnsh = 45, btnsw2 = 48, btnsh2 = 48;
    private int sound, vib, myVib;
    /**
     * Default time gap in ms. It matches the "300 ms" entry and the default used for "mygap".
     */
    private long Tgap = 300L;
    private float vlm;
    private String fstLng, ltrFst = "", pndFst = "", prngFst = "", ltrFst2 = "", pndFst2 = "", prngFst2 = ""
            , ltrFst3 = "", pndFst3 = "", prngFst3 = "";
    private boolean myt;

    /**
     * Offers widths from 300 to 400 dp in 20 dp steps.
     */
    private void scrwdthDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "1. 300 dp",
                "2. 320 dp",
                "3. 340 dp",
                "4. 360 dp",
                "5. 380 dp",
                "6. 400 dp",
        };
        builder.setTitle("select sceen width (" + Integer.toString(selwdth) + "dp)");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Menu index maps to width: 0 gives 300, 2 gives 340, 5 gives 400.
                selwdth = which * 20 + 300;
                editor.putInt("selwdth", selwdth);
                if (editor.commit()) {
                    TransSpec(1);
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // Back and outside touches do not close the dialog, so only a list pick or Cancel
        // dismisses it.
        myDlg.setCancelable(false);
        Window window = myDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A service context has no window token of its own, so the dialog borrows the keyboard
        // view's token. mInputView must therefore be attached to a window before this runs.
        lp.token = mInputView.getWindowToken();
        // Attached-dialog type ties the dialog to the keyboard window it borrows the token from.
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        // FLAG_ALT_FOCUSABLE_IM inverts how the dialog window interacts with the input method,
        // relative to its focusability.
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDlg.show();
    }

    private void numkeyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "1. auto by screen width",
                "2. auto by landscape",
                "3. always 16 key",
                "4. always 32 key",
                "5. ten finger typing1",
                "6. ten finger typing2",
        };
        // numkey is a 0-based menu index, and the title shows it 1-based to match the entry
        // labels.
        builder.setTitle("select kind of key (" + Integer.toString(numkey + 1) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // "auto by screen width" also asks for the screen width
                if (which == 0) {
                    // The width dialog only appears after this handler returns, so numkey below is
                    // saved before a width is picked. The rebuild for this entry comes from
                    // scrwdthDialog's own commit.
                    scrwdthDialog();
                }
                numkey = which;
                editor.putInt("numkey", numkey);
                if (editor.commit()) {
                    // Entry 0 skips the rebuild here because scrwdthDialog triggers TransSpec(1)
                    // once a width is chosen. If that dialog is cancelled, no rebuild happens.
                    if (which != 0) {
                        TransSpec(1);
                        // ListCnum(true) runs only when dsktp is set and tp is not.
                        if (dsktp && !tp) {
                            ListCnum(true);
                        }
                    }
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myDlg.setCancelable(false);
        Window window = myDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDlg.show();

    }

    private void btnDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "1.button size",
                "2.menu position",
        };
        builder.setTitle("Button & Key selection");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        btnsizeDialog();
                        break;
                    case 1:
                        pstkDialog();
                        break;
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myDlg.setCancelable(false);
        Window window = myDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDlg.show();
    }

    private void btnsizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Entry 5's label shows 0x0 when no own size is stored, while selecting it applies the
        // 60x45 fallback from btnsw/btnsh.
        final CharSequence[] menu_list = new CharSequence[]{
                "1.56x42 (dp)",
                "2.60x45 (dp)",
                "3.64x48 (dp)",
                "4.68x51 (dp)",
                "5.72x54 (dp)",
                "6.my own size (" + Integer.toString(Prefs.getInt("mybtnw", 0)) +
                        "x" + Integer.toString(Prefs.getInt("mybtnh", 0)) + ")",
        };
        builder.setTitle("select 16 key button size (" + Integer.toString(btnw) + "x" + Integer.toString(btnh) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        btnw = 56;
                        btnh = 42;
                        break;
                    case 1:
                        btnw = 60;
                        btnh = 45;
                        break;
                    case 2:
                        btnw = 64;
                        btnh = 48;
                        break;
                    case 3:
                        btnw = 68;
                        btnh = 51;
                        break;
                    case 4:
                        btnw = 72;
                        btnh = 54;
                        break;
                    case 5:
                        // Own size falls back to btnsw x btnsh when the "mybtnw" and "mybtnh" keys
                        // are missing.
                        btnw = Prefs.getInt("mybtnw", btnsw);
                        btnh = Prefs.getInt("mybtnh", btnsh);
                        break;
                }
                // Both dimensions are saved together so the stored width and height always come
                // from the same entry.
                editor.putInt("btnw", btnw);
                editor.putInt("btnh", btnh);
                if (editor.commit()) {
                    TransSpec(1);
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myDlg.setCancelable(false);
        Window window = myDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDlg.show();
    }

    private void btnsize2Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Entry 6's label shows 0x0 when no own size is stored, while selecting it applies the
        // 48x48 fallback.
        final CharSequence[] menu_list = new CharSequence[]{
                "1.45x45 (dp)",
                "2.48x48 (dp)",
                "3.51x51 (dp)",
                "4.54x54 (dp)",
                "5.100x84 (dp)",
                "6.my own size (" + Integer.toString(Prefs.getInt("mybtnw2", 0)) +
                        "x" + Integer.toString(Prefs.getInt("mybtnh2", 0)) + ")",
        };
        builder.setTitle("select 32 key button size (" + Integer.toString(btnw2) + "x" + Integer.toString(btnh2) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        btnw2 = 45;
                        btnh2 = 45;
                        break;
                    case 1:
                        btnw2 = 48;
                        btnh2 = 48;
                        break;
                    case 2:
                        btnw2 = 51;
                        btnh2 = 51;
                        break;
                    case 3:
                        btnw2 = 54;
                        btnh2 = 54;
                        break;
                    case 4:
                        btnw2 = 100;
                        btnh2 = 84;
                        break;
                    case 5:
                        // Falls back to btnsw2 x btnsh2 when the "mybtnw2" and "mybtnh2" keys are
                        // missing.
                        btnw2 = Prefs.getInt("mybtnw2", btnsw2);
                        btnh2 = Prefs.getInt("mybtnh2", btnsh2);
                        break;
                }
                editor.putInt("btnw2", btnw2);
                editor.putInt("btnh2", btnh2);
                if (editor.commit()) {
                    TransSpec(1);
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myDlg.setCancelable(false);
        Window window = myDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDlg.show();
    }

    private void durationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Entries 0 to 5 are fixed durations. The last entry reuses myVib.
        final CharSequence[] menu_list = new CharSequence[]{
                "5 ms",
                "10 ms",
                "15 ms",
                "20 ms",
                "25 ms",
                "30 ms",
                "My own(" + myVib + " ms)",
        };
        builder.setTitle("select Vibration Duration (" + vib + " ms)");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which < 6) {
                    // Index maps to ms: 0 gives 5, 3 gives 20, 5 gives 30.
                    vib = which * 5 + 5;
                    editor.putInt("vib", vib);
                    editor.commit();
                } else {
                    // The own duration is applied for this session only. "vib" is not written, so
                    // the stored value stays as it was.
                    vib = myVib;
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myDlg.setCancelable(false);
        Window window = myDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDlg.show();
    }

    private void volumeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "10%",
                "25%",
                "50%",
                "100%",
                "150%",
                "200%",
        };
        builder.setTitle("select volume (" + Integer.toString((int) (vlm * 100)) + "%)");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Entries 0 and 1 are not multiples of 0.5, so they are set directly.
                if (which == 0) {
                    vlm = 0.1f;
                } else if (which == 1) {
                    vlm = 0.25f;
                } else {
                    // Entries 2 to 5 map to 0.5, 1.0, 1.5 and 2.0, so volume can exceed 100%.
                    vlm = (which - 1) * 0.5f;
                }
                editor.putFloat("vlm", vlm);
                editor.commit();
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myDlg.setCancelable(false);
        Window window = myDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDlg.show();
    }

    private void soundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "0. No sound or Vibration",
                "1. Auto",
                "2. Sound1+S1+S3",
                "3. Sound1+S2+S3",
                "4. Vibration+V+V",
                "5. Vibration+V+S3",
                "6. set Sound Volume (" + Integer.toString((int) (vlm * 100)) + "%)",
                "7. set Vibration Duration (" + vib + " ms)",
        };
        builder.setTitle("Sound or Vibration (" + Integer.toString(sound) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only indices 0 to 5 are sound modes and are stored in "sound". Entries 6 and 7
                // open the sub-dialogs without changing the mode.
                if (which < 6) {
                    sound = which;
                    editor.putInt("sound", sound);
                    editor.commit();
                } else if (which == 6) {
                    volumeDialog();
                } else {
                    durationDialog();
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myDlg.setCancelable(false);
        Window window = myDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDlg.show();
    }

    private void timeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "Method 1",
                "Method 2",
        };
        // The title shows 1 when mthd is false and 2 when it is true.
        int method = 1;
        if (!mthd) {
            method = 1;
        } else {
            method = 2;
        }
        builder.setTitle("Input method (" + Integer.toString(method) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Method 1 is chosen through the time-gap dialog, which clears mthd once a
                        // gap is picked.
                        timeDialog1();
                        break;
                    case 1:
                        // Picking Method 2 while it is already active writes nothing and does not
                        // rebuild.
                        if (!mthd) {
                            mthd = true;
                            editor.putBoolean("mthd", mthd);
                            if (editor.commit()) {
                                TransSpecial(1);
                            }
                        }
                        break;
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myDlg.setCancelable(false);
        Window window = myDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDlg.show();
    }

    private void timeDialog1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "200 ms",
                "250 ms",
                "300 ms",
                "350 ms",
                "400 ms",
                "500 ms",
                "600 ms",
                "My own time-gap",
        };
        // Title shows the current gap in ms without a unit.
        builder.setTitle("time-gap setting (" + Long.toString(Tgap) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The own gap comes from "mygap", defaulting to 300 ms. It is not written to
                // "selgap"; the myt flag records that it is in use instead.
                if (which == 7) {
                    Tgap = Prefs.getLong("mygap", 300);
                    myt = true;
                } else {
                    // Indices 0 to 4 step by 50 (200, 250, 300, 350, 400), and indices 5 and 6
                    // step by 100 (500, 600). Index 7 never reaches this line.
                    Tgap = (which > 4) ? (which * 100) : (which * 50 + 200);
                    editor.putLong("selgap", Tgap);
                    editor.commit();
                    myt = false;
                }
                // Any gap choice switches back to Method 1. The second commit stores myt and mthd,
                // and only its result gates TransSpecial(1).
                mthd = false;
                editor.putBoolean("myt", myt);
                editor.putBoolean("mthd", mthd);
                if (editor.commit()) {
                    TransSpecial(1);
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myDlg.setCancelable(false);
        Window window = myDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDlg.show();
    }

    private void lngDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] menu_list = new CharSequence[]{
                "1. select 1st language",
                "2. select 2nd language",
                "3. 1st language dictionary settings",
                "4. 2nd language dictionary settings",
        };
        builder.setTitle("Language & dictionary");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        lngDialog1();
                        break;
                    case 1:
                        lngDialog2();
                        break;
                    case 2:
                        dict1Dialog();
                        break;
                    case 3:
                        dict2Dialog();
                        break;
                }
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myDlg.setCancelable(false);
        Window window = myDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDlg.show();

    }

    private void lngDialog1() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Labels must keep the "N." / "NN." prefix form, because the default branch below strips
        // it by length.
        final String[] menu_list = new String[]{
                "0.Not use",
                "1.Arabic",
                "2.Czech",
                "3.English-alphabetical",
                "4.English-fastest",
                "5.Hindi",
                "6.Indonesian",
                "7.Japanese",
                "8.Korean",
                "9.Portuguese",
                "10.Russian",
                "11.Spanish",
                "12.Vietnamese",
                "13.My own letters",
        };
        // Maps the stored fstLng back to its menu index for the title. Any unrecognised value,
        // including "Vietnamese", shows as 12. fstLng must not be null here.
        int inum = 0;
        if (fstLng.equals("")) {
            inum = 0;
        } else if (fstLng.equals("Mine")) {
            inum = 13;
        } else if (fstLng.equals("Arabic")) {
            inum = 1;
        } else if (fstLng.equals("Czech")) {
            inum = 2;
        } else if (fstLng.equals("Engorder")) {
            inum = 3;
        } else if (fstLng.equals("English")) {
            inum = 4;
        } else if (fstLng.equals("Hindi")) {
            inum = 5;
        } else if (fstLng.equals("Indonesian")) {
            inum = 6;
        } else if (fstLng.equals("Japanese")) {
            inum = 7;
        } else if (fstLng.equals("Korean")) {
            inum = 8;
        } else if (fstLng.equals("Portuguese")) {
            inum = 9;
        } else if (fstLng.equals("Russian")) {
            inum = 10;
        } else if (fstLng.equals("Spanish")) {
            inum = 11;
        } else {
            inum = 12;
        }
        builder.setTitle("select 1st Language (" + Integer.toString(inum) + ")");
        builder.setItems(menu_list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        editor.putString("fstLng", "");
                        if (editor.commit()) {
                            // fstLng is re-read from preferences after the commit rather than
                            // taken from the value just written.
                            fstLng = preferences.getString("fstLng", "");
                            // Entry 0 clears the first-language data through fstLngblnk() instead
                            // of loading letters.
                            fstLngblnk();
                            bMode = false;
                            TransLetter(3);
                            // symMode and specMode are reset after TransLetter(3) runs, not
                            // before.
                            symMode = 0;
                            specMode = 0;
                        }
                        break;
                    case 13:
                        editor.putString("fstLng", "Mine");
                        if (editor.commit()) {
                            fstLng = preferences.getString("fstLng", "");
                            // Own letters are read from Prefs, and each missing key becomes an
                            // empty string.
                            ltrFst = Prefs.getString("ltrFst", "");
                            pndFst = Prefs.getString("pndFst", "");
                            prngFst = Prefs.getString("prngFst", "");
                            ltrFst2 = Prefs.getString("ltrFst2", "");
                            pndFst2 = Prefs.getString("pndFst2", "");
                            prngFst2 = Prefs.getString("prngFst2", "");
                            ltrFst3 = Prefs.getString("ltrFst3", "");
                            pndFst3 = Prefs.getString("pndFst3", "");
                            prngFst3 = Prefs.getString("prngFst3", "");
                            bMode = false;
                            TransLetter(3);
                            symMode = 0;
                            specMode = 0;
                        }
                        break;
                    default:
                        // strip the "N." prefix from the menu entry
                        String fstLngNm = menu_list[which];
                        // Indices 1 to 9 have a two-character prefix ("5.") and 10 to 12 have
                        // three ("10."). For example, "10.Russian" becomes "Russian".
                        if (which < 10) {
                            fstLngNm = fstLngNm.substring(2);
                        } else {
                            fstLngNm = fstLngNm.substring(3);

                        }
                        // The two English variants are stored under names that differ from their
                        // labels. These names must match the lookup above.
                        if (fstLngNm.equals("English-alphabetical")) {
                            fstLngNm = "Engorder";
                        } else if (fstLngNm.equals("English-fastest")) {
                            fstLngNm = "English";
                        }
                        editor.putString("fstLng", fstLngNm);
                        if (editor.commit()) {
                            fstLng = preferences.getString("fstLng", "");
                            makeLtr(fstLng, true);
                            bMode = false;
                            TransLetter(3);
                            symMode = 0;
                            specMode = 0;
                        }
                        break;
                }
                // Runs for every pick, including when the commit failed.
                sndEvnt(1);
            }
        });

        AlertDialog myDlg = builder.create();
        myDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        myDlg.setCancelable(false);
        Window window = myDlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.token = mInputView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        myDlg.show();
    }

}
