package com.solmeria.an.b16kbt;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import java.util.List;

public class B16KB extends InputMethodService
  implements KeyboardView.OnKeyboardActionListener
{
  /**
   * Read as key[n][0] and key[n][1] for n from 0 to 15, so it needs at least 16 rows of two chars.
   * Slot s = n*2 + c indexes the same char in Hikey and in the -301 codes.
   */
  private char[][] key;
  /**
   * Indexed by slot 0..31, so it needs at least 32 entries. It is read only when LNG is 4 and
   * pendMode is false.
   */
  private char[] Hikey;
  private Keyboard oneKeyboard;
  /**
   * Static, so every instance of the service shares these mode flags. ArrangeLetter checks dsktp
   * first, then VH, then side.
   */
  private static boolean KataMode; static boolean VH; static boolean tp; static boolean dsktp; static boolean capMode; static int side = 0; static int side2 = 0; static int specMode; static int pst; static int LNG = 0; static boolean pendMode = false;

  // Writes the current letter layout onto the labels and codes of the keyboard's keys
  private void ArrangeLetter()
  {
    String sr;
    // Key numbers below are positions in this list. Each branch needs at least as many keys as its
    // highest index: 46 for the desktop grid, 40 for side2 2 and 50 for side2 4. Otherwise get
    // throws IndexOutOfBoundsException.
    List<Keyboard.Key> keys = this.oneKeyboard.getKeys();
    int i;
    // Key index of the last char equal to '9' when LNG is 2, or -1 for none. After the loops that
    // key becomes "hika" with code -551. If several keys match, only the last one changes.
    int y = -1;
    // dsktp is tested before VH and side, so it overrides both.
    if (dsktp) {
      if (tp)
      {
        // Keys 30..33 keep their labels and codes in this layout.
        for (i = 0; i < 30; i++) {
          keys.get(i).label = "";
        }
        keys.get(34).label = "";
        keys.get(35).label = "";
        for (i = 0; i < 16; i++) {
          for (int j = 0; j < 2; j++) {
            char a = this.key[i][j];

            // Conversion needs LNG 2, KataMode and a char strictly between 12352 and 12448. If any
            // part fails, capMode can still uppercase the char. Either way the '9' test below sees
            // the converted char.
            if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
            {
              a = ttlKata(a);
            }
            else if (capMode)
            {
              a = Character.toUpperCase(a);
            }

            sr = Character.toString(a);
            // Arabic combining marks get padded so they stay visible on the key
            if ((a < 1649) & (a > 1610))
            {
              sr = " " + sr + " ";
            }
            else if ((LNG == 4) && (!pendMode))
            {
              // Only reached for chars outside 1611..1648, so padded labels never get the backtick
              // suffix. The suffix is also skipped in pendMode.
              char Hi = this.Hikey[(i * 2 + j)];

              // A space or zero in Hikey still leaves a trailing backtick, so every LNG 4 label
              // carries the marker.
              if ((Hi != ' ') && (Hi != 0))
              {
                String journal = Character.toString(Hi);
                sr = sr + "`" + journal;
              }
              else
              {
                sr = sr + "`";
              }

            }

            // Slots 0..29 use the key of the same index. Slots 30 and 31 are shifted by 4 onto
            // keys 34 and 35, the two extra labels cleared above. The code still uses the slot,
            // e.g. slot 31 gives key 35 code -332.
            if (i < 15)
            {
              keys.get(i * 2 + j).label = sr;
              keys.get(i * 2 + j).codes[0] = (-301 - (i * 2 + j));
              if ((LNG == 2) && (a == '9'))
                y = i * 2 + j;
            }
            else
            {
              keys.get(i * 2 + 4 + j).label = sr;
              keys.get(i * 2 + 4 + j).codes[0] = (-301 - (i * 2 + j));
              if ((LNG == 2) && (a == '9'))
                y = i * 2 + 4 + j;
            }
          }
        }
        // Runs after the loop so the "hika" label and code replace what the loop wrote on that
        // key.
        if ((LNG == 2) && (y > -1)) {
          keys.get(y).label = "hika";
          keys.get(y).codes[0] = -551;
        }
        return;
      }
      int h;
      // Four rows of ten keys with columns 4 and 5 left out. Codes run -301 minus (i*8 + j), e.g.
      // i=1, j=5 gives key 17 code -314.
      for (i = 0; i < 4; i++) {
        for (int j = 0; j < 8; j++) {
          if (j < 4)
            h = j;
          else
            h = j + 2;
          keys.get(i * 10 + h).codes[0] = (-301 - (i * 8 + j));
          keys.get(i * 10 + h).label = "";
        }
      }
      for (i = 0; i < 4; i++) {
        for (int j = 0; j < 2; j++) {
          for (h = 0; h < 4; h++) {
            char a = this.key[(i * 4 + h)][j];

            if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
            {
              a = ttlKata(a);
            }
            else if (capMode)
            {
              a = Character.toUpperCase(a);
            }

            sr = Character.toString(a);
            if ((a < 1649) & (a > 1610))
            {
              sr = " " + sr + " ";
            }
            else if ((LNG == 4) && (!pendMode))
            {
              char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

              if ((Hi != ' ') && (Hi != 0))
              {
                String journal = Character.toString(Hi);
                sr = sr + "`" + journal;
              }
              else
              {
                sr = sr + "`";
              }

            }

            // Maps h 0..3 to columns 0, 2, 6 and 8, and j adds 0 or 1, so each row fills columns
            // 0-3 and 6-9. Example: i=1, h=2, j=1 reads key[6][1] onto key 17. The clearing pass
            // gave key 17 code -314, which is -301 minus the Hikey index 13. So in this grid a
            // key's code is always -301 minus its slot number.
            int col;
            if (h < 2)
              col = h * 2;
            else
              col = h * 2 + 2;

            // Slots 28 and 29 would land on keys 36 and 37, so they are moved instead. Slot 28
            // goes to key 37 with code -329 (-301 - 28). Slot 29 goes to key 45 with code -330
            // (-301 - 29). Key 36 keeps the blank label and the -329 code from the clearing pass.
            if (col + i * 10 + j == 36)
            {
              keys.get(37).codes[0] = -329;
              keys.get(37).label = sr;
            }
            else if (col + i * 10 + j == 37)
            {
              // Key 45 always gets code -330, but it shows the slot 29 label only when specMode is
              // 0 and pendMode is set.
              if ((specMode == 0) && (pendMode))
              {
                keys.get(45).codes[0] = -330;
                keys.get(45).label = sr;
              }
              else
              {
                keys.get(45).codes[0] = -330;
                keys.get(45).label = "";
              }

            }
            else
            {
              keys.get(col + i * 10 + j).label = sr;
            }
            if ((LNG == 2) && (a == '9')) {
              y = col + i * 10 + j;
            }
          }
        }
      }
      if ((LNG == 2) && (y > -1)) {
        keys.get(y).label = "hika";
        keys.get(y).codes[0] = -551;
      }
      return;
    }

    // VH picks a layout by side2. 0 and 5 give the same grid, 1 fills columns 1..8, and 4 and 6
    // are those grids one row of ten lower. 2 and 3 are flat runs of 32 keys, and 7 or more falls
    // through to the same layout as 1.
    if (VH)
    {
      int h;
      // Same grid as the desktop layout, without the key 36/37 redirection.
      if (side2 == 0) {
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 8; j++) {
            if (j < 4)
              h = j;
            else
              h = j + 2;
            keys.get(i * 10 + h).codes[0] = (-301 - (i * 8 + j));
            keys.get(i * 10 + h).label = "";
          }
        }
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 2; j++) {
            for (h = 0; h < 4; h++) {
              char a = this.key[(i * 4 + h)][j];

              if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
              {
                a = ttlKata(a);
              }
              else if (capMode)
              {
                a = Character.toUpperCase(a);
              }

              sr = Character.toString(a);
              if ((a < 1649) & (a > 1610))
              {
                sr = " " + sr + " ";
              }
              else if ((LNG == 4) && (!pendMode))
              {
                char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

                if ((Hi != ' ') && (Hi != 0))
                {
                  String journal = Character.toString(Hi);
                  sr = sr + "`" + journal;
                }
                else
                {
                  sr = sr + "`";
                }

              }

              int col;
              if (h < 2)
                col = h * 2;
              else
                col = h * 2 + 2;
              keys.get(col + i * 10 + j).label = sr;
              if ((LNG == 2) && (a == '9')) {
                y = col + i * 10 + j;
              }
            }
          }
        }
        if ((LNG == 2) && (y > -1)) {
          keys.get(y).label = "hika";
          keys.get(y).codes[0] = -551;
        }
        return;
      }
      if (side2 == 1) {
        // Columns 1..8 of each row of ten. Code index h*2 + j matches the label slot, e.g. i=0,
        // h=1, j=1 gives key 4 code -304.
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 8; j++) {
            h = j + 1;
            keys.get(i * 10 + h).codes[0] = (-301 - (i * 8 + j));
            keys.get(i * 10 + h).label = "";
          }
        }
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 2; j++) {
            for (h = 0; h < 4; h++) {
              char a = this.key[(i * 4 + h)][j];

              if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
              {
                a = ttlKata(a);
              }
              else if (capMode)
              {
                a = Character.toUpperCase(a);
              }

              sr = Character.toString(a);
              if ((a < 1649) & (a > 1610))
              {
                sr = " " + sr + " ";
              }
              else if ((LNG == 4) && (!pendMode))
              {
                char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

                if ((Hi != ' ') && (Hi != 0))
                {
                  String journal = Character.toString(Hi);
                  sr = sr + "`" + journal;
                }
                else
                {
                  sr = sr + "`";
                }

              }

              keys.get(h * 2 + i * 10 + j + 1).label = sr;
              if ((LNG == 2) && (a == '9')) {
                y = h * 2 + i * 10 + j + 1;
              }
            }
          }
        }
        if ((LNG == 2) && (y > -1)) {
          keys.get(y).label = "hika";
          keys.get(y).codes[0] = -551;
        }
        return;
      }
      // This branch also catches every negative side2, which then gets the flat layout on keys
      // 0..31.
      if (side2 < 4)
      {
        if (side2 == 2) {
          // Blanks every key from 8 to the end of the list, then codes keys 8..39 only, so the
          // keyboard needs at least 40 keys. Example: key[3][1] is slot 7, so its label goes on
          // key 15 with code -308.
          for (i = 8; i < keys.size(); i++) {
            keys.get(i).codes[0] = 0;
            keys.get(i).label = "";
          }
          for (i = 0; i < 32; i++) {
            keys.get(i + 8).codes[0] = (-301 - i);
          }
          for (i = 0; i < 16; i++)
            for (int j = 0; j < 2; j++) {
              char a = this.key[i][j];

              if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
              {
                a = ttlKata(a);
              }
              else if (capMode)
              {
                a = Character.toUpperCase(a);
              }

              sr = Character.toString(a);
              if ((a < 1649) & (a > 1610))
              {
                sr = " " + sr + " ";
              }
              else if ((LNG == 4) && (!pendMode))
              {
                char Hi = this.Hikey[(i * 2 + j)];

                if ((Hi != ' ') && (Hi != 0))
                {
                  String journal = Character.toString(Hi);
                  sr = sr + "`" + journal;
                }
                else
                {
                  sr = sr + "`";
                }

              }

              keys.get(i * 2 + 8 + j).label = sr;
              if ((LNG == 2) && (a == '9')) {
                y = i * 2 + 8 + j;
              }
            }
          if ((LNG == 2) && (y > -1)) {
            keys.get(y).label = "hika";
            keys.get(y).codes[0] = -551;
          }
          return;
        }
        // Key index equals slot number here. Only keys 0..31 are cleared, and keys after 31 are
        // left as they were.
        for (i = 0; i < 32; i++) {
          keys.get(i).codes[0] = 0;
          keys.get(i).label = "";
        }
        for (i = 0; i < 32; i++) {
          keys.get(i).codes[0] = (-301 - i);
        }
        for (i = 0; i < 16; i++)
          for (h = 0; h < 2; h++) {
            char a = this.key[i][h];

            if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
            {
              a = ttlKata(a);
            }
            else if (capMode)
            {
              a = Character.toUpperCase(a);
            }

            sr = Character.toString(a);
            if ((a < 1649) & (a > 1610))
            {
              sr = " " + sr + " ";
            }
            else if ((LNG == 4) && (!pendMode))
            {
              char Hi = this.Hikey[(i * 2 + h)];

              if ((Hi != ' ') && (Hi != 0))
              {
                String journal = Character.toString(Hi);
                sr = sr + "`" + journal;
              }
              else
              {
                sr = sr + "`";
              }

            }

            keys.get(i * 2 + h).label = sr;
            if ((LNG == 2) && (a == '9')) {
              y = i * 2 + h;
            }
          }
        if ((LNG == 2) && (y > -1)) {
          keys.get(y).label = "hika";
          keys.get(y).codes[0] = -551;
        }
        return;
      }
      // Same grid as side2 0 shifted down by ten keys, covering keys 10..49.
      if (side2 == 4) {
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 8; j++) {
            if (j < 4)
              h = j;
            else
              h = j + 2;
            keys.get(i * 10 + h + 10).codes[0] = (-301 - (i * 8 + j));
            keys.get(i * 10 + h + 10).label = "";
          }
        }
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 2; j++) {
            for (h = 0; h < 4; h++) {
              char a = this.key[(i * 4 + h)][j];

              if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
              {
                a = ttlKata(a);
              }
              else if (capMode)
              {
                a = Character.toUpperCase(a);
              }

              sr = Character.toString(a);
              if ((a < 1649) & (a > 1610))
              {
                sr = " " + sr + " ";
              }
              else if ((LNG == 4) && (!pendMode))
              {
                char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

                if ((Hi != ' ') && (Hi != 0))
                {
                  String journal = Character.toString(Hi);
                  sr = sr + "`" + journal;
                }
                else
                {
                  sr = sr + "`";
                }

              }

              int col;
              if (h < 2)
                col = h * 2;
              else
                col = h * 2 + 2;
              keys.get(col + i * 10 + j + 10).label = sr;
              if ((LNG == 2) && (a == '9')) {
                y = col + i * 10 + j + 10;
              }
            }
          }
        }
        if ((LNG == 2) && (y > -1)) {
          keys.get(y).codes[0] = -551;
          keys.get(y).label = "hika";
        }
        return;
      }
      if (side2 == 5) {
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 8; j++) {
            if (j < 4)
              h = j;
            else
              h = j + 2;
            keys.get(i * 10 + h).codes[0] = (-301 - (i * 8 + j));
            keys.get(i * 10 + h).label = "";
          }
        }
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 2; j++) {
            for (h = 0; h < 4; h++) {
              char a = this.key[(i * 4 + h)][j];

              if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
              {
                a = ttlKata(a);
              }
              else if (capMode)
              {
                a = Character.toUpperCase(a);
              }

              sr = Character.toString(a);
              if ((a < 1649) & (a > 1610))
              {
                sr = " " + sr + " ";
              }
              else if ((LNG == 4) && (!pendMode))
              {
                char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

                if ((Hi != ' ') && (Hi != 0))
                {
                  String journal = Character.toString(Hi);
                  sr = sr + "`" + journal;
                }
                else
                {
                  sr = sr + "`";
                }

              }

              int col;
              if (h < 2)
                col = h * 2;
              else
                col = h * 2 + 2;
              keys.get(col + i * 10 + j).label = sr;
              if ((LNG == 2) && (a == '9')) {
                y = col + i * 10 + j;
              }
            }
          }
        }
        if ((LNG == 2) && (y > -1)) {
          keys.get(y).codes[0] = -551;
          keys.get(y).label = "hika";
        }
        return;
      }
      if (side2 == 6) {
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 8; j++) {
            // Both arms give j + 1, so this is the side2 1 layout (columns 1..8) shifted down by
            // ten keys.
            if (j < 4)
              h = j + 1;
            else
              h = j + 1;
            keys.get(i * 10 + h + 10).codes[0] = (-301 - (i * 8 + j));
            keys.get(i * 10 + h + 10).label = "";
          }
        }
        for (i = 0; i < 4; i++) {
          for (int j = 0; j < 2; j++) {
            for (h = 0; h < 4; h++) {
              char a = this.key[(i * 4 + h)][j];

              if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
              {
                a = ttlKata(a);
              }
              else if (capMode)
              {
                a = Character.toUpperCase(a);
              }

              sr = Character.toString(a);
              if ((a < 1649) & (a > 1610))
              {
                sr = " " + sr + " ";
              }
              else if ((LNG == 4) && (!pendMode))
              {
                char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

                if ((Hi != ' ') && (Hi != 0))
                {
                  String journal = Character.toString(Hi);
                  sr = sr + "`" + journal;
                }
                else
                {
                  sr = sr + "`";
                }

              }

              keys.get(h * 2 + 1 + i * 10 + j + 10).label = sr;
              if ((LNG == 2) && (a == '9')) {
                y = h * 2 + 1 + i * 10 + j + 10;
              }
            }
          }
        }
        if ((LNG == 2) && (y > -1)) {
          keys.get(y).codes[0] = -551;
          keys.get(y).label = "hika";
        }
        return;
      }
      // Reached for any side2 of 7 or more, with the same keys and codes as side2 1.
      for (i = 0; i < 4; i++) {
        for (int j = 0; j < 8; j++) {
          if (j < 4)
            h = j + 1;
          else
            h = j + 1;
          keys.get(i * 10 + h).codes[0] = (-301 - (i * 8 + j));
          keys.get(i * 10 + h).label = "";
        }
      }
      for (i = 0; i < 4; i++) {
        for (int j = 0; j < 2; j++) {
          for (h = 0; h < 4; h++) {
            char a = this.key[(i * 4 + h)][j];

            if ((LNG == 2) && (a > 12352) && (a < 12448) && (KataMode))
            {
              a = ttlKata(a);
            }
            else if (capMode)
            {
              a = Character.toUpperCase(a);
            }

            sr = Character.toString(a);
            if ((a < 1649) & (a > 1610))
            {
              sr = " " + sr + " ";
            }
            else if ((LNG == 4) && (!pendMode))
            {
              char Hi = this.Hikey[((i * 4 + h) * 2 + j)];

              if ((Hi != ' ') && (Hi != 0))
              {
                String journal = Character.toString(Hi);
                sr = sr + "`" + journal;
              }
              else
              {
                sr = sr + "`";
              }

            }

            keys.get(h * 2 + 1 + i * 10 + j).label = sr;
            if ((LNG == 2) && (a == '9')) {
              y = h * 2 + 1 + i * 10 + j;
            }
          }
        }
      }
      if ((LNG == 2) && (y > -1)) {
        keys.get(y).codes[0] = -551;
        keys.get(y).label = "hika";
      }
      return;
    }if (side == 0)
    {
      // Non-VH layouts show 16 keys, each with two chars on one key. Codes are -101 minus n with n
      // = i*4 + j. Sides 0 to 3 use rows of six keys, and side 4 and others use rows of five.
      int h;
      int j;
      // Columns 0, 1, 4 and 5 of each six-key row. These keys are cleared first, then filled.
      for (i = 0; i < 4; i++) {
        for (j = 0; j < 4; j++) {
          if (j < 2)
            h = j;
          else
            h = j + 2;
          keys.get(i * 6 + h).codes[0] = 0;
          keys.get(i * 6 + h).label = "";
        }
      }
      for (i = 0; i < 4; i++) {
        for (j = 0; j < 4; j++) {
          if (j < 2)
            h = j;
          else
            h = j + 2;
          // The code is set before the label rules, so the "hika" branch below can replace it with
          // -551.
          keys.get(i * 6 + h).codes[0] = (-101 - (i * 4 + j));
          if (LNG == 1)
          {
            // When the second char is '0' or one of these listed values, the label shows only the
            // first char.
            if ((this.key[(i * 4 + j)][1] == '0') || (this.key[(i * 4 + j)][1] == 12594) || (this.key[(i * 4 + j)][1] == 12600) || (this.key[(i * 4 + j)][1] == 12611) || (this.key[(i * 4 + j)][1] == 12614) || (this.key[(i * 4 + j)][1] == 12617) || (this.key[(i * 4 + j)][1] == 12625) || (this.key[(i * 4 + j)][1] == 12629) || (this.key[(i * 4 + j)][1] == 12635) || (this.key[(i * 4 + j)][1] == 12640))
            {
              sr = Character.toString(this.key[(i * 4 + j)][0]);
            }
            else
            {
              // A space first char keeps the leading space in the label. '@' gets a single space
              // and other pairs are joined with no gap. capMode is never applied under LNG 1.
              if (this.key[(i * 4 + j)][0] == ' ')
                sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
              else if (this.key[(i * 4 + j)][1] == '@')
                sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              else {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + Character.toString(this.key[(i * 4 + j)][1]);
              }
            }
          }
          else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == '9') && (this.key[(i * 4 + j)][1] == '9'))
          {
            // The pair '9','9' becomes the "hika" key with code -551 instead of a two-char label.
            keys.get(i * 6 + h).codes[0] = -551;
            sr = "hika";
          }
          else if ((LNG == 2) && ((this.key[(i * 4 + j)][1] == ' ') || (this.key[(i * 4 + j)][0] == this.key[(i * 4 + j)][1])))
          {
            // A second char of space, or the same char twice, shows one char, converted by ttlKata
            // in KataMode. capMode is not applied here.
            char a = this.key[(i * 4 + j)][0];
            if (KataMode)
            {
              a = ttlKata(this.key[(i * 4 + j)][0]);
            }
            sr = Character.toString(a);
          }
          else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == ' ') && (this.key[(i * 4 + j)][1] == '。'))
          {
            // Reached only for a space followed by '。'. The space is still passed to ttlKata in
            // KataMode.
            char c = this.key[(i * 4 + j)][0];
            if (KataMode)
            {
              c = ttlKata(this.key[(i * 4 + j)][0]);
            }
            sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + j)][1]);
          }
          else if (this.key[(i * 4 + j)][1] == '@') {
            // '@' pairs use a one-space gap and are never uppercased, in any LNG other than 1.
            sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
          }
          else if (capMode)
          {
            // capMode uppercases both chars. Only pairs not matched by the LNG 1 and LNG 2 rules
            // above reach this branch.
            sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][1]));
          }
          else
          {
            sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
          }
          keys.get(i * 6 + h).label = sr;
        }
      }
    }
    else if (side == 1) {
      int h;
      int j;
      for (i = 0; i < 4; i++) {
        for (j = 0; j < 4; j++) {
          // Columns 1..4 of each six-key row. The keys are cleared first.
          h = j + 1;
          keys.get(i * 6 + h).codes[0] = 0;
          keys.get(i * 6 + h).label = "";
        }
      }
      for (i = 0; i < 4; i++) {
        for (j = 0; j < 4; j++) {
          h = j + 1;
          keys.get(i * 6 + h).codes[0] = 0;
          keys.get(i * 6 + h).label = "";
          keys.get(i * 6 + h).codes[0] = (-101 - (i * 4 + j));
          if (LNG == 1)
          {
            if ((this.key[(i * 4 + j)][1] == '0') || (this.key[(i * 4 + j)][1] == 12594) || (this.key[(i * 4 + j)][1] == 12600) || (this.key[(i * 4 + j)][1] == 12611) || (this.key[(i * 4 + j)][1] == 12614) || (this.key[(i * 4 + j)][1] == 12617) || (this.key[(i * 4 + j)][1] == 12625) || (this.key[(i * 4 + j)][1] == 12629) || (this.key[(i * 4 + j)][1] == 12635) || (this.key[(i * 4 + j)][1] == 12640))
            {
              sr = Character.toString(this.key[(i * 4 + j)][0]);
            }
            else
            {
              if (this.key[(i * 4 + j)][0] == ' ')
                sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
              else if (this.key[(i * 4 + j)][1] == '@')
                sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              else {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + Character.toString(this.key[(i * 4 + j)][1]);
              }
            }
          }
          else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == '9') && (this.key[(i * 4 + j)][1] == '9'))
          {
            keys.get(i * 6 + h).codes[0] = -551;
            sr = "hika";
          }
          else if ((LNG == 2) && ((this.key[(i * 4 + j)][1] == ' ') || (this.key[(i * 4 + j)][0] == this.key[(i * 4 + j)][1])))
          {
            char a = this.key[(i * 4 + j)][0];
            if (KataMode)
            {
              a = ttlKata(this.key[(i * 4 + j)][0]);
            }
            sr = Character.toString(a);
          }
          else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == ' ') && (this.key[(i * 4 + j)][1] == '。'))
          {
            char c = this.key[(i * 4 + j)][0];
            if (KataMode)
            {
              c = ttlKata(this.key[(i * 4 + j)][0]);
            }
            sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + j)][1]);
          }
          else if (this.key[(i * 4 + j)][1] == '@') {
            sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
          }
          else if (capMode)
          {
            sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][1]));
          }
          else
          {
            sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
          }
          keys.get(i * 6 + h).label = sr;
        }
      }
    } else {
      int j;
      if (side == 2) {
        int h;
        // pst 0 uses columns 0, 1, 4 and 5 shifted by 8, e.g. i=1, j=2 gives key 18. Side 2 has no
        // clearing pass, so keys it does not write keep whatever they held before.
        if (pst == 0)
          for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
              if (j < 2)
                h = j;
              else
                h = j + 2;
              keys.get(i * 6 + h + 8).codes[0] = (-101 - (i * 4 + j));
              if (LNG == 1)
              {
                if ((this.key[(i * 4 + j)][1] == '0') || (this.key[(i * 4 + j)][1] == 12594) || (this.key[(i * 4 + j)][1] == 12600) || (this.key[(i * 4 + j)][1] == 12611) || (this.key[(i * 4 + j)][1] == 12614) || (this.key[(i * 4 + j)][1] == 12617) || (this.key[(i * 4 + j)][1] == 12625) || (this.key[(i * 4 + j)][1] == 12629) || (this.key[(i * 4 + j)][1] == 12635) || (this.key[(i * 4 + j)][1] == 12640))
                {
                  sr = Character.toString(this.key[(i * 4 + j)][0]);
                }
                else
                {
                  if (this.key[(i * 4 + j)][0] == ' ')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
                  else if (this.key[(i * 4 + j)][1] == '@')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
                  else {
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + Character.toString(this.key[(i * 4 + j)][1]);
                  }
                }
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == '9') && (this.key[(i * 4 + j)][1] == '9'))
              {
                keys.get(i * 6 + h + 8).codes[0] = -551;
                sr = "hika";
              }
              else if ((LNG == 2) && ((this.key[(i * 4 + j)][1] == ' ') || (this.key[(i * 4 + j)][0] == this.key[(i * 4 + j)][1])))
              {
                char a = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  a = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = Character.toString(a);
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == ' ') && (this.key[(i * 4 + j)][1] == '。'))
              {
                char c = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  c = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (this.key[(i * 4 + j)][1] == '@') {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (capMode)
              {
                sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][1]));
              }
              else
              {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              keys.get(i * 6 + h + 8).label = sr;
            }
          }
        else
          for (i = 0; i < 4; i++)
            for (h = 0; h < 4; h++) {
              // Any nonzero pst uses keys h + 9 + i*6, from 9 up to 30 (row 3, column 3).
              keys.get(h + 9 + i * 6).codes[0] = (-101 - (i * 4 + h));
              if (LNG == 1)
              {
                if ((this.key[(i * 4 + h)][1] == '0') || (this.key[(i * 4 + h)][1] == 12594) || (this.key[(i * 4 + h)][1] == 12600) || (this.key[(i * 4 + h)][1] == 12611) || (this.key[(i * 4 + h)][1] == 12614) || (this.key[(i * 4 + h)][1] == 12617) || (this.key[(i * 4 + h)][1] == 12625) || (this.key[(i * 4 + h)][1] == 12629) || (this.key[(i * 4 + h)][1] == 12635) || (this.key[(i * 4 + h)][1] == 12640))
                {
                  sr = Character.toString(this.key[(i * 4 + h)][0]);
                }
                else
                {
                  if (this.key[(i * 4 + h)][0] == ' ')
                    sr = Character.toString(this.key[(i * 4 + h)][0]) + "  " + Character.toString(this.key[(i * 4 + h)][1]);
                  else if (this.key[(i * 4 + h)][1] == '@')
                    sr = Character.toString(this.key[(i * 4 + h)][0]) + " " + Character.toString(this.key[(i * 4 + h)][1]);
                  else {
                    sr = Character.toString(this.key[(i * 4 + h)][0]) + Character.toString(this.key[(i * 4 + h)][1]);
                  }
                }
              }
              else if ((LNG == 2) && (this.key[(i * 4 + h)][0] == '9') && (this.key[(i * 4 + h)][1] == '9'))
              {
                keys.get(h + 9 + i * 6).codes[0] = -551;
                sr = "hika";
              }
              else if ((LNG == 2) && ((this.key[(i * 4 + h)][1] == ' ') || (this.key[(i * 4 + h)][0] == this.key[(i * 4 + h)][1])))
              {
                char a = this.key[(i * 4 + h)][0];
                if (KataMode)
                {
                  a = ttlKata(this.key[(i * 4 + h)][0]);
                }
                sr = Character.toString(a);
              }
              else if ((LNG == 2) && (this.key[(i * 4 + h)][0] == ' ') && (this.key[(i * 4 + h)][1] == '。'))
              {
                char c = this.key[(i * 4 + h)][0];
                if (KataMode)
                {
                  c = ttlKata(this.key[(i * 4 + h)][0]);
                }
                sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + h)][1]);
              }
              else if (this.key[(i * 4 + h)][1] == '@') {
                sr = Character.toString(this.key[(i * 4 + h)][0]) + " " + Character.toString(this.key[(i * 4 + h)][1]);
              }
              else if (capMode)
              {
                sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + h)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + h)][1]));
              }
              else
              {
                sr = Character.toString(this.key[(i * 4 + h)][0]) + "  " + Character.toString(this.key[(i * 4 + h)][1]);
              }
              keys.get(h + 9 + i * 6).label = sr;
            }
      }
      else if (side == 3) {
        int h;
        // pst 0 writes the same keys as side 0 but skips the clearing pass.
        if (pst == 0)
          for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
              if (j < 2)
                h = j;
              else
                h = j + 2;
              keys.get(i * 6 + h).codes[0] = (-101 - (i * 4 + j));
              if (LNG == 1)
              {
                if ((this.key[(i * 4 + j)][1] == '0') || (this.key[(i * 4 + j)][1] == 12594) || (this.key[(i * 4 + j)][1] == 12600) || (this.key[(i * 4 + j)][1] == 12611) || (this.key[(i * 4 + j)][1] == 12614) || (this.key[(i * 4 + j)][1] == 12617) || (this.key[(i * 4 + j)][1] == 12625) || (this.key[(i * 4 + j)][1] == 12629) || (this.key[(i * 4 + j)][1] == 12635) || (this.key[(i * 4 + j)][1] == 12640))
                {
                  sr = Character.toString(this.key[(i * 4 + j)][0]);
                }
                else
                {
                  if (this.key[(i * 4 + j)][0] == ' ')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
                  else if (this.key[(i * 4 + j)][1] == '@')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
                  else {
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + Character.toString(this.key[(i * 4 + j)][1]);
                  }
                }
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == '9') && (this.key[(i * 4 + j)][1] == '9'))
              {
                keys.get(i * 6 + h).codes[0] = -551;
                sr = "hika";
              }
              else if ((LNG == 2) && ((this.key[(i * 4 + j)][1] == ' ') || (this.key[(i * 4 + j)][0] == this.key[(i * 4 + j)][1])))
              {
                char a = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  a = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = Character.toString(a);
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == ' ') && (this.key[(i * 4 + j)][1] == '。'))
              {
                char c = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  c = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (this.key[(i * 4 + j)][1] == '@') {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (capMode)
              {
                sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][1]));
              }
              else
              {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              keys.get(i * 6 + h).label = sr;
            }
          }
        else {
          // Any nonzero pst writes columns 1..4 of each six-key row and clears them first.
          for (i = 0; i < 4; i++) {
            for (h = 0; h < 4; h++) {
              keys.get(h + 1 + i * 6).codes[0] = 0;
              keys.get(h + 1 + i * 6).label = "";
            }
          }
          for (i = 0; i < 4; i++)
            for (h = 0; h < 4; h++) {
              keys.get(h + 1 + i * 6).codes[0] = 0;
              keys.get(h + 1 + i * 6).label = "";
              keys.get(h + 1 + i * 6).codes[0] = (-101 - (i * 4 + h));
              if (LNG == 1)
              {
                if ((this.key[(i * 4 + h)][1] == '0') || (this.key[(i * 4 + h)][1] == 12594) || (this.key[(i * 4 + h)][1] == 12600) || (this.key[(i * 4 + h)][1] == 12611) || (this.key[(i * 4 + h)][1] == 12614) || (this.key[(i * 4 + h)][1] == 12617) || (this.key[(i * 4 + h)][1] == 12625) || (this.key[(i * 4 + h)][1] == 12629) || (this.key[(i * 4 + h)][1] == 12635) || (this.key[(i * 4 + h)][1] == 12640))
                {
                  sr = Character.toString(this.key[(i * 4 + h)][0]);
                }
                else
                {
                  if (this.key[(i * 4 + h)][0] == ' ')
                    sr = Character.toString(this.key[(i * 4 + h)][0]) + "  " + Character.toString(this.key[(i * 4 + h)][1]);
                  else if (this.key[(i * 4 + h)][1] == '@')
                    sr = Character.toString(this.key[(i * 4 + h)][0]) + " " + Character.toString(this.key[(i * 4 + h)][1]);
                  else {
                    sr = Character.toString(this.key[(i * 4 + h)][0]) + Character.toString(this.key[(i * 4 + h)][1]);
                  }
                }
              }
              else if ((LNG == 2) && (this.key[(i * 4 + h)][0] == '9') && (this.key[(i * 4 + h)][1] == '9'))
              {
                keys.get(h + 1 + i * 6).codes[0] = -551;
                sr = "hika";
              }
              else if ((LNG == 2) && ((this.key[(i * 4 + h)][1] == ' ') || (this.key[(i * 4 + h)][0] == this.key[(i * 4 + h)][1])))
              {
                char a = this.key[(i * 4 + h)][0];
                if (KataMode)
                {
                  a = ttlKata(this.key[(i * 4 + h)][0]);
                }
                sr = Character.toString(a);
              }
              else if ((LNG == 2) && (this.key[(i * 4 + h)][0] == ' ') && (this.key[(i * 4 + h)][1] == '。'))
              {
                char c = this.key[(i * 4 + h)][0];
                if (KataMode)
                {
                  c = ttlKata(this.key[(i * 4 + h)][0]);
                }
                sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + h)][1]);
              }
              else if (this.key[(i * 4 + h)][1] == '@') {
                sr = Character.toString(this.key[(i * 4 + h)][0]) + " " + Character.toString(this.key[(i * 4 + h)][1]);
              }
              else if (capMode)
              {
                sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + h)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + h)][1]));
              }
              else
              {
                sr = Character.toString(this.key[(i * 4 + h)][0]) + "  " + Character.toString(this.key[(i * 4 + h)][1]);
              }
              keys.get(h + 1 + i * 6).label = sr;
            }
        }
      }
      else {
        // Rows of five keys using columns 1..4, e.g. i=2, j=3 gives key 14.
        if (side == 4) {
          int h;
          for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
              h = j + 1;
              keys.get(i * 5 + h).codes[0] = 0;
              keys.get(i * 5 + h).label = "";
            }
          }
          for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
              h = j + 1;
              keys.get(i * 5 + h).codes[0] = (-101 - (i * 4 + j));
              if (LNG == 1)
              {
                if ((this.key[(i * 4 + j)][1] == '0') || (this.key[(i * 4 + j)][1] == 12594) || (this.key[(i * 4 + j)][1] == 12600) || (this.key[(i * 4 + j)][1] == 12611) || (this.key[(i * 4 + j)][1] == 12614) || (this.key[(i * 4 + j)][1] == 12617) || (this.key[(i * 4 + j)][1] == 12625) || (this.key[(i * 4 + j)][1] == 12629) || (this.key[(i * 4 + j)][1] == 12635) || (this.key[(i * 4 + j)][1] == 12640))
                {
                  sr = Character.toString(this.key[(i * 4 + j)][0]);
                }
                else
                {
                  // In the five-key layouts a space first char is followed by three spaces, where
                  // the six-key layouts use two.
                  if (this.key[(i * 4 + j)][0] == ' ')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + "   " + Character.toString(this.key[(i * 4 + j)][1]);
                  else if (this.key[(i * 4 + j)][1] == '@')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
                  else {
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + Character.toString(this.key[(i * 4 + j)][1]);
                  }
                }
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == '9') && (this.key[(i * 4 + j)][1] == '9'))
              {
                keys.get(i * 5 + h).codes[0] = -551;
                sr = "hika";
              }
              else if ((LNG == 2) && ((this.key[(i * 4 + j)][1] == ' ') || (this.key[(i * 4 + j)][0] == this.key[(i * 4 + j)][1])))
              {
                char a = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  a = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = Character.toString(a);
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == ' ') && (this.key[(i * 4 + j)][1] == '。'))
              {
                char c = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  c = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (this.key[(i * 4 + j)][1] == '@') {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (capMode)
              {
                sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][1]));
              }
              else
              {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              keys.get(i * 5 + h).label = sr;
            }
          }
        } else {
          // Every side of 5 or more, or below 0, uses columns 0..3 of five-key rows.
          for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
              int h = j;
              keys.get(i * 5 + h).codes[0] = 0;
              keys.get(i * 5 + h).label = "";
            }
          }
          for (i = 0; i < 4; i++) {
            for (j = 0; j < 4; j++) {
              int h = j;
              keys.get(i * 5 + h).codes[0] = (-101 - (i * 4 + j));
              if (LNG == 1)
              {
                if ((this.key[(i * 4 + j)][1] == '0') || (this.key[(i * 4 + j)][1] == 12594) || (this.key[(i * 4 + j)][1] == 12600) || (this.key[(i * 4 + j)][1] == 12611) || (this.key[(i * 4 + j)][1] == 12614) || (this.key[(i * 4 + j)][1] == 12617) || (this.key[(i * 4 + j)][1] == 12625) || (this.key[(i * 4 + j)][1] == 12629) || (this.key[(i * 4 + j)][1] == 12635) || (this.key[(i * 4 + j)][1] == 12640))
                {
                  sr = Character.toString(this.key[(i * 4 + j)][0]);
                }
                else
                {
                  if (this.key[(i * 4 + j)][0] == ' ')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + "   " + Character.toString(this.key[(i * 4 + j)][1]);
                  else if (this.key[(i * 4 + j)][1] == '@')
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
                  else {
                    sr = Character.toString(this.key[(i * 4 + j)][0]) + Character.toString(this.key[(i * 4 + j)][1]);
                  }
                }
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == '9') && (this.key[(i * 4 + j)][1] == '9'))
              {
                keys.get(i * 5 + h).codes[0] = -551;
                sr = "hika";
              }
              else if ((LNG == 2) && ((this.key[(i * 4 + j)][1] == ' ') || (this.key[(i * 4 + j)][0] == this.key[(i * 4 + j)][1])))
              {
                char a = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  a = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = Character.toString(a);
              }
              else if ((LNG == 2) && (this.key[(i * 4 + j)][0] == ' ') && (this.key[(i * 4 + j)][1] == '。'))
              {
                char c = this.key[(i * 4 + j)][0];
                if (KataMode)
                {
                  c = ttlKata(this.key[(i * 4 + j)][0]);
                }
                sr = "   " + Character.toString(c) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (this.key[(i * 4 + j)][1] == '@') {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + " " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              else if (capMode)
              {
                sr = Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][0])) + "  " + Character.toString(Character.toUpperCase(this.key[(i * 4 + j)][1]));
              }
              else
              {
                sr = Character.toString(this.key[(i * 4 + j)][0]) + "  " + Character.toString(this.key[(i * 4 + j)][1]);
              }
              keys.get(i * 5 + h).label = sr;
            }
          }
        }
      }
    }
  }
}
