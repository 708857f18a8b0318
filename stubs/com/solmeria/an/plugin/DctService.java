// Stand-in for the dictionary plug-in apps (word dictionaries such as "english", "japanese", "chinese", the Hanja dictionary "hanja"):
// one bound service over the word store <name>.txt beside it, the name taken from the bind action
// "com.solmeria.an.plugin.<name>.IDctService.BIND". User words live in its SharedPreferences "dct.<name>".
package com.solmeria.an.plugin;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import com.solmeria.plugin.IDctService;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class DctService extends Service {
	/** Data lines, most used first: word, count, meaning, reading, simplified form (tab-separated, the last ones optional). */
	private final List<String[]> data = new ArrayList<String[]>();
	/** GetData's ten strings: the data's "@" lines. */
	private final List<String> set = new ArrayList<String>();
	/** User words: "reading\tword" to uses (the reading of a plain word is the word). */
	private final Map<String, Integer> user = new ConcurrentHashMap<String, Integer>();
	private SharedPreferences prefs;
	/** Words are looked up by reading: no typed word at the head of the list. */
	private boolean conv;
	/** The key letters the keyboard sent. */
	String keys = "";

	@Override
	public IBinder onBind(Intent intent) {
		String a = intent.getAction();
		String name = a.substring(23, a.indexOf(".IDctService"));
		try (BufferedReader r = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream(name + ".txt"), StandardCharsets.UTF_8))) {
			for (String l; (l = r.readLine()) != null; ) {
				String[] f = l.split("\t", -1);
				if (f[0].equals("@")) set.add(f[1]);
				else if (f.length > 1 && !l.startsWith("#")) {data.add(f); conv |= f.length > 3;}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		data.sort((x, y) -> Integer.parseInt(y[1]) - Integer.parseInt(x[1]));
		prefs = getSharedPreferences("dct." + name, MODE_PRIVATE);
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) user.put(e.getKey(), (Integer) e.getValue());
		return binder;
	}

	private final IDctService.Stub binder = new IDctService.Stub() {
		/** ["0", autocorrect word, typed word (plain words only), stored words that begin with it, user words first, most used first]. */
		public List<String> CandidateList(String bf, String af, String str, int num, int mode) {
			String s = str.toLowerCase(Locale.ROOT);
			Map<String, Integer> m = new HashMap<String, Integer>();
			for (String k : user.keySet()) {
				if (k.toLowerCase(Locale.ROOT).startsWith(s)) m.merge(k.substring(k.indexOf('\t') + 1), 1000000 + user.get(k), Math::max);
			}
			for (String[] d : data) {
				if ((d.length > 3 ? d[3] : d[0]).toLowerCase(Locale.ROOT).startsWith(s)) m.merge(mode == 0 && d.length > 4 ? d[4] : d[0], Integer.parseInt(d[1]), Math::max);
			}
			List<String> w = new ArrayList<String>(m.keySet());
			w.sort((x, y) -> m.get(y) - m.get(x));
			boolean typed = !conv && !str.isEmpty(), known = false;
			List<String> l = new ArrayList<String>();
			if (typed) l.add(str);
			for (String x : w) {
				if (x.equalsIgnoreCase(str)) known = true;
				else if (l.size() < num) l.add(typed && Character.isUpperCase(str.charAt(0)) ? x.substring(0, 1).toUpperCase(Locale.ROOT) + x.substring(1) : x);
			}
			if (l.isEmpty()) return null;
			l.add(0, typed && !known && l.size() > 1 ? l.get(1) : l.get(0));
			l.add(0, "0");
			return l;
		}

		public List<String> GetData() {
			return set;
		}

		/** The readings of a Hanja character, most used first; word-initial forms when initial is 1. */
		public List<String> GetHangul(String hanja, int initial) {
			List<String> l = new ArrayList<String>();
			for (String[] d : data) {
				String r = d.length > 3 && (d[0].equals(hanja) || d.length > 4 && d[4].equals(hanja)) ? (initial == 1 ? initial(d[3]) : d[3]) : "";
				if (!r.isEmpty() && !l.contains(r)) l.add(r);
			}
			return l;
		}

		/** ["1", simplified form], ["2", traditional form], or ["0", hanja] when it has no other form. */
		public List<String> GetSim(String hanja) {
			for (String[] d : data) {
				if (d.length > 4 && d[0].equals(hanja) && !d[4].equals(hanja)) return Arrays.asList("1", d[4]);
				if (d.length > 4 && d[4].equals(hanja) && !d[0].equals(hanja)) return Arrays.asList("2", d[0]);
			}
			return Arrays.asList("0", hanja);
		}

		public String GetMeaning(String word) {
			for (String[] d : data) {
				if (d[0].equalsIgnoreCase(word) && d.length > 2 && !d[2].isEmpty()) return d[2];
			}
			return null;
		}

		public String GetDsc(String hanja) {
			return GetMeaning(hanja);
		}

		/**
		 * (word, text before it) when b ends with a or holds a separator, else (reading, word). One more use of
		 * the word; with usage count off (quit not 0) a new word is kept but uses are not counted.
		 */
		public void addUsDb(String a, String b, int kind, int quit) {
			boolean ctx = b.endsWith(a) || Pattern.compile("[\\s\\p{P}]").matcher(b).find();
			String w = ctx ? a : b;
			for (String[] d : data) {
				if (d[0].equalsIgnoreCase(w)) w = d[0];
			}
			String k = (ctx ? w : a) + "\t" + w;
			Integer n = user.get(k);
			if (!w.isEmpty() && (quit == 0 || n == null)) {
				user.put(k, n == null ? 1 : n + 1);
				prefs.edit().putInt(k, user.get(k)).apply();
			}
		}

		/** Removes the user word under every reading. */
		public void delUsDb(String bf, String word) {
			for (String k : user.keySet()) {
				if (k.substring(k.indexOf('\t') + 1).equalsIgnoreCase(word)) {
					user.remove(k);
					prefs.edit().remove(k).apply();
				}
			}
		}

		public void sendKeys(String k) {
			keys = k;
		}
	};

	/** The word-initial form of a Hangul reading: 리 to 이, 락 to 낙, 녀 to 여. */
	static String initial(String r) {
		int s = r.charAt(0) - 0xAC00, l = s / 588, v = s / 28 % 21;
		boolean y = v == 2 || v == 6 || v == 7 || v == 12 || v == 17 || v == 20; // ㅑ ㅕ ㅖ ㅛ ㅠ ㅣ
		if (s < 0 || s > 11171 || l != 5 && !(l == 2 && y)) return r;
		return (char) (0xAC00 + (y ? 11 : 2) * 588 + s % 588) + r.substring(1);
	}
}
