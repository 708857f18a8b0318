package com.solmeria.an.b16kbt;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import java.util.List;

/**
 * This input method service is also the key listener for its own keyboard view. The
 * package-visible static fields decide which number keyboard onInitializeInterface builds.
 */
public class B16KB extends InputMethodService implements KeyboardView.OnKeyboardActionListener {


    private String sndLng;
    private B16Kbv mInputView;
    private CandiView mCandidateView;
    private boolean HanjaMode=false;
    private Keyboard oneKeyboard;
    static boolean tp;
    static boolean sndMode;
    /**
     * side selects among layouts 0 to 4, and any other value falls to the last one. side2 works
     * the same way for the VH layouts.
     */
    static int side = 0;
    static int side2 = 0;
    static int pst;
    static boolean dsktp;
    static boolean VH;
    /**
     * At 1000 and above, the numbered XML variants load. For example, dW 1000 picks kbnum1 over
     * kbnum, yet gets no button minimum on dsktp.
     */
    static int dW;
    static int btnh2;
    static int btnw2;
    static int pst2;
    /**
     * Builds the number keyboard for the current layout and labels its
     * special keys.
     */

    @Override
    public void onInitializeInterface() {
        // calWH runs first because every branch below reads dW, dsktp, VH, side, side2, pst and
        // pst2.
        calWH();

            // sndLng must not be null here. An empty value goes to sndLngblnk(0); any other value
            // sets sndMode, which switches the "a" key label to "a  b" below. sndMode is never
            // cleared in this method, so a true value from an earlier call stays.
            if (sndLng.equals("")) sndLngblnk(0);
            else sndMode = true;


        // dsktp takes precedence over VH, and VH over side. The side value is ignored while either
        // flag is set.
        if (dsktp){
            if (dW > 1000){
                // When dsktp is set and dW is over 1000, buttons are raised to at least 90 wide
                // and 72 high. Larger values are never lowered, and at dW of exactly 1000 the
                // sizes are left as they are.
                if(btnw2 < 90) btnw2 = 90;
                if(btnh2 < 72) btnh2 = 72;
            }

            if (tp == false){
                oneKeyboard = new B16Kbd(this, R.xml.kb2num3);
                List<Keyboard.Key> keys = oneKeyboard.getKeys();
                // Key indices follow the key order in the XML layout. Moving or adding a key in
                // kb2num3 shifts them, so these writes land on other keys or run past the end of
                // the list.
                keys.get(46).codes[0] = -508;				//right
                keys.get(47).codes[0] = -507;
                keys.get(48).codes[0] = -506;
                keys.get(49).codes[0] = -505;				//return


                keys.get(49).label = Character.toString((char) 8629);
                keys.get(48).label =  Character.toString((char) 8656);
                keys.get(46).label =  Character.toString((char) 8594);
                // In this layout key 43 only gets a new label; its code stays as in kb2num3.
                keys.get(43).label =  Character.toString((char) 8592);
                ListCnum(false);
            }else{
                oneKeyboard = new B16Kbd(this, R.xml.kb2num4);
                List<Keyboard.Key> keys = oneKeyboard.getKeys();
                keys.get(36).codes[0] = -508;				//right
                keys.get(37).codes[0] = -507;
                keys.get(38).codes[0] = -506;
                keys.get(39).codes[0] = -505;				//return


                keys.get(39).label = Character.toString((char) 8629);
                keys.get(38).label =  Character.toString((char) 8656);
                keys.get(36).label =  Character.toString((char) 8594);
                keys.get(33).label =  Character.toString((char) 8592);
            }

        }else if (VH){

            if (side2 == 0){				//left side
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb2num);
                    else oneKeyboard = new B16Kbd(this, R.xml.kb2num1);

                ((Keyboard.Key)oneKeyboard.getKeys().get(5)).label=Character.toString((char) 8629);
                ((Keyboard.Key)oneKeyboard.getKeys().get(15)).label=Character.toString((char) 8656);
                ((Keyboard.Key)oneKeyboard.getKeys().get(35)).label=Character.toString((char) 8594);
                ((Keyboard.Key)oneKeyboard.getKeys().get(34)).label=Character.toString((char) 8592);

                    if (sndMode)((Keyboard.Key)oneKeyboard.getKeys().get(14)).label = "a  b";
                    else ((Keyboard.Key)oneKeyboard.getKeys().get(14)).label = "a";
                        if (HanjaMode==true) ((Keyboard.Key)oneKeyboard.getKeys().get(25)).label ="한자";
                        else ((Keyboard.Key)oneKeyboard.getKeys().get(25)).label ="caps";

            }else if (side2 == 1){				//right side

                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb2num);
                    else oneKeyboard = new B16Kbd(this, R.xml.kb2num2);

                List<Keyboard.Key> keys = oneKeyboard.getKeys();


                // The first and last keys of each of the 4 rows of 10 are cleared, so only the
                // labels set further down show on them. Index 10*i is column 0 of row i and 9+10*i
                // is column 9.
                for (int i=0; i<4; i++) {			//4 rows, first and last column
                    keys.get(0 +10*i).codes[0] = 0;
                    keys.get(9 +10*i).codes[0] = 0;
                    keys.get(0 +10*i).label = "";
                    keys.get(9 +10*i).label = "";

                }

                // Column 0 gets -501 to -504 going down and column 9 gets -505 to -508. For
                // example, row 2 gives key 20 code -503 and key 29 code -507, which is why key 29
                // takes the caps label below.
                for (int i=0; i<4; i++) {			//4 rows, first and last column
                    keys.get(0 +10*i).codes[0] = -501 -i;
                    keys.get(9 +10*i).codes[0] = -505 -i;
                }


                keys.get(9).label =Character.toString((char) 8629);
                keys.get(19).label =Character.toString((char) 8656);
                keys.get(39).label =Character.toString((char) 8594);
                keys.get(30).label =Character.toString((char) 8592);

                    if (sndMode)((Keyboard.Key)oneKeyboard.getKeys().get(10)).label = "a  b";
                    else ((Keyboard.Key) oneKeyboard.getKeys().get(10)).label = "a";

                        if (HanjaMode==true) ((Keyboard.Key)oneKeyboard.getKeys().get(29)).label ="한자";
                        else ((Keyboard.Key)oneKeyboard.getKeys().get(29)).label ="caps";


            }else if (side2 < 4){			//상하듀얼
                if (pst2 == 0){
                    if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb2numt);
                        else oneKeyboard = new B16Kbd(this, R.xml.kb2numt1);
                }else{
                    if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb2numt);
                        else oneKeyboard = new B16Kbd(this, R.xml.kb2numt2);
                }

                List<Keyboard.Key> keys = oneKeyboard.getKeys();


                // Only side2 2 uses the block at indices 0 to 7. Every other value reaching here
                // uses the same sequence shifted by 32, at 32 to 39.
                if (side2 == 2) {

                    // Across all layouts each code keeps one role: -502 carries the "a" label,
                    // -503 an empty label, -505 the return label, -507 caps or 한자, and -504, -506
                    // and -508 get code-point labels.
                    keys.get(0).codes[0] = -501;
                    keys.get(1).codes[0] = -502;
                    keys.get(2).codes[0] = -503;
                    keys.get(3).codes[0] = -504;
                    keys.get(4).codes[0] = -508;
                    keys.get(5).codes[0] = -507;
                    keys.get(6).codes[0] = -506;
                    keys.get(7).codes[0] = -505;            //return


                    keys.get(7).label = Character.toString((char) 8629);
                    keys.get(6).label = Character.toString((char) 8656);
                    keys.get(4).label = Character.toString((char) 8594);

                        if (sndMode)keys.get(1).label = "a  b";
                        else keys.get(1).label = "a";

                    keys.get(2).label = "";
                    keys.get(3).label = Character.toString((char) 8592);

                        if (HanjaMode==true) keys.get(5).label ="한자";
                        else keys.get(5).label ="caps";


                } else {

                    keys.get(32).codes[0] = -501;
                    keys.get(33).codes[0] = -502;
                    keys.get(34).codes[0] = -503;
                    keys.get(35).codes[0] = -504;
                    keys.get(36).codes[0] = -508;
                    keys.get(37).codes[0] = -507;
                    keys.get(38).codes[0] = -506;
                    keys.get(39).codes[0] = -505;            //return


                    keys.get(39).label = Character.toString((char) 8629);
                    keys.get(38).label = Character.toString((char) 8656);
                    keys.get(36).label = Character.toString((char) 8594);

                        if (sndMode)keys.get(33).label = "a  b";
                        else keys.get(33).label = "a";

                    keys.get(34).label = "";
                    keys.get(35).label = Character.toString((char) 8592);

                        if (HanjaMode==true) keys.get(37).label ="한자";
                        else keys.get(37).label ="caps";


                }

            }else if (side2 == 4){			//wide keyboard 1
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb3numt);
                    else oneKeyboard = new B16Kbd(this, R.xml.kb3numt1);
                List<Keyboard.Key> keys = oneKeyboard.getKeys();

                // The left keys 0 to 3 run -501 to -504 and the right keys 9 down to 6 run -505 to
                // -508, so key 9 is return. Keys 4 and 5 keep their codes from the XML. side2 5
                // uses the same XML with this block shifted by 40.
                keys.get(0).codes[0] = -501;
                keys.get(1).codes[0] = -502;
                keys.get(2).codes[0] = -503;
                keys.get(3).codes[0] = -504;
                keys.get(9).codes[0] = -505;
                keys.get(8).codes[0] = -506;
                keys.get(7).codes[0] = -507;
                keys.get(6).codes[0] = -508;				//right arrow


                keys.get(9).label =  Character.toString((char) 8629);
                keys.get(8).label =  Character.toString((char) 8656);
                keys.get(6).label =  Character.toString((char) 8594);

                    // Without sndMode the label from the XML is kept; unlike the side layouts,
                    // there is no "a" fallback here.
                    if (sndMode)keys.get(1).label = "a  b";

                keys.get(3).label =  Character.toString((char) 8592);

                    if (HanjaMode==true) keys.get(7).label ="한자";
                    else keys.get(7).label ="caps";

                keys.get(2).label = "";

                ListCnum(false);

            }else if (side2 == 5){			//wide keyboard 2
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb3numt);
                    else oneKeyboard = new B16Kbd(this, R.xml.kb3numt1);

                List<Keyboard.Key> keys = oneKeyboard.getKeys();

                keys.get(40).codes[0] = -501;
                keys.get(41).codes[0] = -502;
                keys.get(42).codes[0] = -503;
                keys.get(43).codes[0] = -504;
                keys.get(49).codes[0] = -505;
                keys.get(48).codes[0] = -506;
                keys.get(47).codes[0] = -507;
                keys.get(46).codes[0] = -508;				//right arrow


                keys.get(49).label =  Character.toString((char) 8629);
                keys.get(48).label =  Character.toString((char) 8656);
                keys.get(46).label =  Character.toString((char) 8594);

                if (sndMode)keys.get(41).label = "a  b";

                keys.get(43).label =  Character.toString((char) 8592);

                if (HanjaMode==true) keys.get(47).label ="한자";
                else keys.get(47).label ="caps";

                keys.get(42).label = "";

                ListCnum(false);

            }else if (side2 == 6){			//wide keyboard 3
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb3numt);
                    else oneKeyboard = new B16Kbd(this, R.xml.kb3numt2);

                List<Keyboard.Key> keys = oneKeyboard.getKeys();

                // Keys 1 to 8 take -501 to -504, then -508, -507, -506, -505. side2 7 uses the
                // same order shifted by 40, at 41 to 48.
                keys.get(1).codes[0] = -501;
                keys.get(2).codes[0] = -502;
                keys.get(3).codes[0] = -503;
                keys.get(4).codes[0] = -504;
                keys.get(5).codes[0] = -508;				//right arrow
                keys.get(6).codes[0] = -507;
                keys.get(7).codes[0] = -506;
                keys.get(8).codes[0] = -505;				//return


                keys.get(5).label =  Character.toString((char) 8594);

                if (HanjaMode==true) keys.get(6).label ="한자";
                else keys.get(6).label ="caps";

                keys.get(7).label =  Character.toString((char) 8656);
                keys.get(8).label =  Character.toString((char) 8629);

                    if (sndMode)keys.get(2).label = "a  b";

                keys.get(3).label = "";
                keys.get(4).label =  Character.toString((char) 8592);

                ListCnum(false);

            }else{			//wide keyboard 4
                // Reached for side2 7 and any larger value.
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kb3numt);
                    else oneKeyboard = new B16Kbd(this, R.xml.kb3numt2);
                List<Keyboard.Key> keys = oneKeyboard.getKeys();

                keys.get(41).codes[0] = -501;
                keys.get(42).codes[0] = -502;
                keys.get(43).codes[0] = -503;
                keys.get(44).codes[0] = -504;
                keys.get(45).codes[0] = -508;				//right arrow
                keys.get(46).codes[0] = -507;
                keys.get(47).codes[0] = -506;
                keys.get(48).codes[0] = -505;				//return


                keys.get(45).label =  Character.toString((char) 8594);

                if (HanjaMode==true) keys.get(46).label ="한자";
                else keys.get(46).label ="caps";

                keys.get(47).label =  Character.toString((char) 8656);
                keys.get(48).label =  Character.toString((char) 8629);

                if (sndMode)keys.get(42).label = "a  b";

                keys.get(43).label = "";
                keys.get(44).label =  Character.toString((char) 8592);

                ListCnum(false);
            }
        }else if (side == 0){
            if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kbnum);
                else oneKeyboard = new B16Kbd(this, R.xml.kbnum1);

            ((Keyboard.Key)oneKeyboard.getKeys().get(3)).label=Character.toString((char) 8629);
            ((Keyboard.Key)oneKeyboard.getKeys().get(9)).label=Character.toString((char) 8656);

            ((Keyboard.Key)oneKeyboard.getKeys().get(21)).label=Character.toString((char) 8594);
            ((Keyboard.Key)oneKeyboard.getKeys().get(20)).label=Character.toString((char) 8592);

                if (sndMode) ((Keyboard.Key)oneKeyboard.getKeys().get(8)).label = "a  b";
                else ((Keyboard.Key) oneKeyboard.getKeys().get(8)).label = "a";

                if (HanjaMode==true) ((Keyboard.Key)oneKeyboard.getKeys().get(15)).label ="한자";
                else ((Keyboard.Key)oneKeyboard.getKeys().get(15)).label ="caps";

        }else if (side == 1){
            if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kbnum);
                else oneKeyboard = new B16Kbd(this, R.xml.kbnum2);
            List<Keyboard.Key> keys = oneKeyboard.getKeys();


            // This is the same clearing as the VH right-side layout, but with 6 keys per row, so
            // row i spans 6*i to 6*i+5.
            for (int i=0; i<4; i++) {			//4 rows, first and last column
                keys.get(0 +6*i).codes[0] = 0;
                keys.get(5 +6*i).codes[0] = 0;
                keys.get(0 +6*i).label = "";
                keys.get(5 +6*i).label = "";

            }

            // Row 3 gives key 18 code -504 and key 23 code -508, the keys relabeled just below.
            for (int i=0; i<4; i++) {			//4 rows, first and last column
                keys.get(0 +6*i).codes[0] = -501 -i;
                keys.get(5 +6*i).codes[0] = -505 -i;
            }


            keys.get(5).label =Character.toString((char) 8629);
            keys.get(11).label =Character.toString((char) 8656);
            keys.get(23).label =Character.toString((char) 8594);
            keys.get(18).label =Character.toString((char) 8592);

            if (sndMode) ((Keyboard.Key)oneKeyboard.getKeys().get(6)).label = "a  b";
            else ((Keyboard.Key) oneKeyboard.getKeys().get(6)).label = "a";

            if (HanjaMode==true) ((Keyboard.Key)oneKeyboard.getKeys().get(17)).label ="한자";
            else ((Keyboard.Key)oneKeyboard.getKeys().get(17)).label ="caps";

        }else if (side == 2){				//상하셋팅
            if (pst == 0){
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kbnumt);
                    else oneKeyboard = new B16Kbd(this, R.xml.kbnumt1);
            }else{
                    if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kbnumt);
                        else oneKeyboard = new B16Kbd(this, R.xml.kbnumt2);
            }
            List<Keyboard.Key> keys = oneKeyboard.getKeys();

            keys.get(0).codes[0] = -501;
            keys.get(1).codes[0] = -502;
            keys.get(2).codes[0] = -503;
            keys.get(3).codes[0] = -504;
            keys.get(4).codes[0] = -508;				//right arrow
            keys.get(5).codes[0] = -507;
            keys.get(6).codes[0] = -506;
            keys.get(7).codes[0] = -505;				//return


            keys.get(7).label =  Character.toString((char) 8629);
            keys.get(6).label =  Character.toString((char) 8656);
            keys.get(4).label =  Character.toString((char) 8594);

            if (sndMode)keys.get(1).label = "a  b";
            else keys.get(1).label = "a";

            keys.get(3).label =  Character.toString((char) 8592);

            if (HanjaMode==true) keys.get(5).label ="한자";
            else keys.get(5).label ="caps";

            keys.get(2).label = "";

            ListCnum(false);


        }else if (side == 3){
            if (pst == 0){
                if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kbnumb);
                    else oneKeyboard = new B16Kbd(this, R.xml.kbnumb1);
            }else{
                    if(dW < 1000) oneKeyboard = new B16Kbd(this, R.xml.kbnumb);
                        else oneKeyboard = new B16Kbd(this, R.xml.kbnumb2);
            }
            List<Keyboard.Key> keys = oneKeyboard.getKeys();


            keys.get(24).codes[0] = -501;
            keys.get(25).codes[0] = -502;
            keys.get(26).codes[0] = -503;
            keys.get(27).codes[0] = -504;
            keys.get(28).codes[0] = -508;				//right arrow
            keys.get(29).codes[0] = -507;
            keys.get(30).codes[0] = -506;
            keys.get(31).codes[0] = -505;				//return


            keys.get(31).label =  Character.toString((char) 8629);
            keys.get(30).label =  Character.toString((char) 8656);
            keys.get(28).label =  Character.toString((char) 8594);

            if (sndMode)keys.get(25).label = "a  b";
            else keys.get(25).label = "a";

            keys.get(27).label =  Character.toString((char) 8592);

            if (HanjaMode==true) keys.get(29).label ="한자";
            else keys.get(29).label ="caps";

            keys.get(26).label = "";

            ListCnum(false);

        }else if (side == 4){				//직사각형
            // side 4 and up use fixed layouts with no dW variant, and their key codes stay as in
            // the XML; only the labels change.
            oneKeyboard = new B16Kbd(this ,R.xml.kbnuml);

                ((Keyboard.Key)oneKeyboard.getKeys().get(15)).label=Character.toString((char) 8656);
                if (sndMode) ((Keyboard.Key)oneKeyboard.getKeys().get(5)).label = "a  b";
                else ((Keyboard.Key) oneKeyboard.getKeys().get(5)).label = "a";
                if (HanjaMode==true) ((Keyboard.Key)oneKeyboard.getKeys().get(10)).label ="한자";
                else ((Keyboard.Key)oneKeyboard.getKeys().get(10)).label ="caps";

        }else{
            // Reached for any side value outside 0 to 4, negatives included.
            oneKeyboard = new B16Kbd(this, R.xml.kbnumr);

                ((Keyboard.Key)oneKeyboard.getKeys().get(19)).label=Character.toString((char) 8656);
                if (sndMode)((Keyboard.Key)oneKeyboard.getKeys().get(9)).label = "a  b";
                else ((Keyboard.Key) oneKeyboard.getKeys().get(9)).label = "a";
                if (HanjaMode==true) ((Keyboard.Key)oneKeyboard.getKeys().get(14)).label ="한자";
                else ((Keyboard.Key)oneKeyboard.getKeys().get(14)).label ="caps";
        }

    }


    /**
     * Called by the framework when your view for creating input needs to
     * be generated.  This will be called the first time your input method
     * is displayed, and every time it needs to be re-created such as due to
     * a configuration change.
     */
    @Override
    public View onCreateInputView() {
        // The root of R.layout.input must be a B16Kbv, or this cast throws ClassCastException.
        // Each call replaces mInputView with a new view.
        mInputView = (B16Kbv) getLayoutInflater().inflate(
                R.layout.input, null);
        // Key events from the view come back to this service's OnKeyboardActionListener methods.
        mInputView.setOnKeyboardActionListener(this);
        // No key preview popup is shown while keys are pressed.
        mInputView.setPreviewEnabled(false);
        return mInputView;
    }

    /**
     * Called by the framework when your view for showing candidates needs to
     * be generated, like {@link #onCreateInputView}.
     */
    @Override
    public View onCreateCandidatesView() {
        // Each call makes a new candidate view and hands it this service through setService.
        mCandidateView = new CandiView(this);
        mCandidateView.setService(this);
        return mCandidateView;
    }

}
