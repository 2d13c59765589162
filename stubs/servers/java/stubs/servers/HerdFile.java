// Stand-in servers (stubs/servers): reads the herd server's herd, a plain text file a person can edit
// (format: the comments at the top of stubs/servers/data/herd/herd.txt), and encodes it the way the app's
// herd-file reader (com.norvelin.dsee.block) reads it: the dc305.getTables map, 1024-byte cow blocks
// (little-endian; dates are days from 1960-12-31) and the lists.
package stubs.servers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class HerdFile {

	static final LocalDate BASE = LocalDate.of(1960, 12, 31);
	static final int BLOCK = 1024;
	static final int ITEMS_END = 256;
	static final int EVENTS_AT = 256, EVENT_LEN = 12, MAX_EVENTS = 32, REMARK_LEN = 8;
	static final int LACTS_AT = 640, LACT_LEN = 16, MAX_LACTS = 8;
	static final int TESTS_AT = 768, TEST_LEN = 10, MAX_TESTS = 16;
	static final int WEEKLY_AT = 928, MAX_WEEKS = 64;
	static final int DAILY_AT = 992;

	static class ItemDefn {
		int no, type, loc, len;
		String name;
	}

	static class Cow {
		int id, line;
		final Map<Integer, String> values = new TreeMap<Integer, String>();
		final List<String[]> events = new ArrayList<String[]>();
		final List<String[]> tests = new ArrayList<String[]>();
		final List<String[]> lacts = new ArrayList<String[]>();
		final List<Integer> weekly = new ArrayList<Integer>();
		final Map<Integer, String[]> daily = new TreeMap<Integer, String[]>();
	}

	static class HerdList {
		String name, type = "L", title = "", onDone = "", postProcess = "", macroType = "";
		final List<String> cows = new ArrayList<String>();
		final List<Integer> items = new ArrayList<Integer>();
		final List<String> vetRemarks = new ArrayList<String>();
		final List<Integer> vetEvents = new ArrayList<Integer>();
	}

	final File file;
	final LocalDate today;
	String dairy = "";
	String herdId;
	int dateFormat = 0, herdAverage = 0, milkings = 2, idLen = 2, itemCount = 0;
	LocalDate buildDate = LocalDate.of(2020, 1, 1);
	String uuid;
	byte[] page1 = new byte[0];
	final TreeMap<Integer, ItemDefn> items = new TreeMap<Integer, ItemDefn>();
	final TreeMap<Integer, String[]> eventCodes = new TreeMap<Integer, String[]>();
	final TreeMap<Integer, Integer> pens = new TreeMap<Integer, Integer>();
	final List<String> sires = new ArrayList<String>();
	final List<String> techs = new ArrayList<String>();
	final List<String> bredcodes = new ArrayList<String>();
	final List<String> remarks = new ArrayList<String>();
	final Map<String, Object> extras = new LinkedHashMap<String, Object>();
	final List<Cow> cows = new ArrayList<Cow>();
	final Map<String, HerdList> lists = new LinkedHashMap<String, HerdList>();
	final Map<Integer, byte[]> blocks = new LinkedHashMap<Integer, byte[]>();

	private int lineNo;

	/** Reads and encodes the herd; dates written as today[+-N] count from the given day. */
	public HerdFile(File file, LocalDate now) throws IOException {
		this.file = file;
		LocalDate pinned = null;
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		// "today" first, so relative dates anywhere in the file agree.
		for (String l : lines) {
			String[] t = tokens(l);
			if (t.length == 2 && t[0].equalsIgnoreCase("today") && !Character.isWhitespace(l.charAt(0))) {
				try {
					pinned = LocalDate.parse(t[1]);
				} catch (java.time.DateTimeException e) {
					throw new IllegalArgumentException(file.getName() + ": today is yyyy-mm-dd: " + t[1]);
				}
			}
		}
		today = pinned != null ? pinned : now;
		Object current = null;
		for (lineNo = 1; lineNo <= lines.size(); lineNo++) {
			String line = lines.get(lineNo - 1);
			String[] t = tokens(line);
			if (t.length == 0 || t[0].startsWith("#")) {
				continue;
			}
			try {
				if (Character.isWhitespace(line.charAt(0))) {
					if (current instanceof Cow) {
						cowLine((Cow) current, t);
					} else if (current instanceof HerdList) {
						listLine((HerdList) current, t, line);
					} else {
						throw error("an indented line belongs to a cow or a list");
					}
				} else {
					current = herdLine(t, line);
				}
			} catch (NumberFormatException | java.time.DateTimeException e) {
				throw error("bad value: " + e.getMessage());
			}
		}
		lineNo = 0;
		if (herdId == null) {
			throw error("herdid is missing");
		}
		if (uuid == null) {
			uuid = UUID.nameUUIDFromBytes(("herd " + herdId).getBytes(StandardCharsets.UTF_8)).toString();
		}
		if (itemCount == 0) {
			itemCount = items.isEmpty() ? 1 : items.lastKey();
		}
		if (!items.isEmpty() && items.lastKey() > itemCount) {
			throw error("itemcount " + itemCount + " is below item " + items.lastKey());
		}
		for (Cow c : cows) {
			lineNo = c.line;
			if (blocks.containsKey(c.id)) {
				throw error("cow " + c.id + " is given twice");
			}
			blocks.put(c.id, block(c));
		}
		lineNo = 0;
	}

	private Object herdLine(String[] t, String line) {
		String k = t[0].toLowerCase(Locale.ROOT);
		switch (k) {
			case "dairy": dairy = rest(line, 1); break;
			case "herdid": need(t, 2); herdId = t[1]; break;
			case "today": break;
			case "dateformat":
				need(t, 2);
				if (!t[1].equalsIgnoreCase("mdy") && !t[1].equalsIgnoreCase("dmy")) {
					throw error("dateformat is mdy or dmy");
				}
				dateFormat = t[1].equalsIgnoreCase("dmy") ? 1 : 0;
				break;
			case "herdaverage": need(t, 2); herdAverage = Integer.parseInt(t[1]); break;
			case "milkings": need(t, 2); milkings = range(Integer.parseInt(t[1]), 0, 4); break;
			case "idlen":
				need(t, 2);
				idLen = Integer.parseInt(t[1]);
				if (idLen != 2 && idLen != 4) {
					throw error("idlen is 2 or 4");
				}
				break;
			case "itemcount": need(t, 2); itemCount = range(Integer.parseInt(t[1]), 1, 255); break;
			case "builddate": need(t, 2); buildDate = LocalDate.parse(t[1]); break;
			case "uuid": need(t, 2); uuid = t[1]; break;
			case "page1":
				page1 = new byte[t.length - 1];
				for (int i = 1; i < t.length; i++) {
					page1[i - 1] = (byte) range(Integer.parseInt(t[i]), 1, 255);
				}
				break;
			case "item": item(t); break;
			case "eventcode": {
				need(t, 3);
				int code = range(Integer.parseInt(t[1]), 1, 63);
				if (t[2].length() > 7) {
					throw error("event names have at most 7 characters");
				}
				eventCodes.put(code, new String[] {t[2], t.length > 3 ? t[3] : "0"});
				break;
			}
			case "pen": {
				need(t, 2);
				int pen = range(Integer.parseInt(t[1]), 1, 255);
				int flags = 0;
				for (int i = 2; i < t.length; i++) {
					switch (t[i].toLowerCase(Locale.ROOT)) {
						case "bull": flags |= 0x02; break;
						case "milk": flags |= 0x08; break;
						case "hospital": flags |= 0x20; break;
						default: flags |= range(Integer.decode(t[i]), 0, 255);
					}
				}
				pens.put(pen, flags == 0 ? 0x01 : flags);
				break;
			}
			case "sire":
				need(t, 2);
				if (t[1].length() > 10) {
					throw error("sire names have at most 10 characters");
				}
				sires.add(t[1]);
				break;
			case "tech": techs.add(rest(line, 1)); break;
			case "bredcode": bredcodes.add(rest(line, 1)); break;
			case "remark": remarks.add(rest(line, 1)); break;
			case "table": need(t, 3); extras.put(t[1], typed(t[2], t, 3)); break;
			case "cow": {
				need(t, 2);
				Cow c = new Cow();
				c.id = Integer.parseInt(t[1]);
				c.line = lineNo;
				if (c.id <= 0 || (idLen == 2 && c.id > 0xffff)) {
					throw error("cow id out of range for idlen " + idLen);
				}
				setItems(c, t, 2);
				cows.add(c);
				return c;
			}
			case "list": {
				need(t, 2);
				HerdList l = new HerdList();
				l.name = t[1];
				if (lists.containsKey(l.name)) {
					throw error("list " + l.name + " is given twice");
				}
				lists.put(l.name, l);
				return l;
			}
			default:
				throw error("unknown keyword " + t[0]);
		}
		return null;
	}

	private void item(String[] t) {
		need(t, 6);
		ItemDefn d = new ItemDefn();
		d.no = range(Integer.parseInt(t[1]), 1, 255);
		d.name = t[2];
		d.type = range(Integer.parseInt(t[3]), 0, 255);
		d.loc = range(Integer.parseInt(t[4]), 0, 255);
		d.len = range(Integer.parseInt(t[5]), 0, 255);
		if (d.name.length() > 5) {
			throw error("item names have at most 5 characters");
		}
		int w = width(d);
		if (w > 0 && d.loc + w > ITEMS_END) {
			throw error("item " + d.no + " runs past byte " + ITEMS_END + " of the cow block");
		}
		items.put(d.no, d);
	}

	private void cowLine(Cow c, String[] t) {
		switch (t[0].toLowerCase(Locale.ROOT)) {
			case "items": setItems(c, t, 1); break;
			case "event": need(t, 3); c.events.add(t); break;
			case "test": need(t, 2); c.tests.add(t); break;
			case "lact": need(t, 2); c.lacts.add(t); break;
			case "weekly":
				for (int i = 1; i < t.length; i++) {
					c.weekly.add(range(Integer.parseInt(t[i]), 0, 255));
				}
				break;
			case "daily": {
				need(t, 3);
				int ago = range(Integer.parseInt(t[1]), 0, 7);
				if (t.length - 2 > 4) {
					throw error("at most 4 milkings a day");
				}
				c.daily.put(ago, Arrays.copyOfRange(t, 2, t.length));
				break;
			}
			default:
				throw error("unknown cow keyword " + t[0]);
		}
	}

	private void listLine(HerdList l, String[] t, String line) {
		switch (t[0].toLowerCase(Locale.ROOT)) {
			case "type":
				need(t, 2);
				if (!t[1].matches("[LVH]")) {
					throw error("list type is L (to do), V (vet) or H (hospital)");
				}
				l.type = t[1];
				break;
			case "title": l.title = rest(line, 1); break;
			case "cows":
				for (int i = 1; i < t.length; i++) {
					l.cows.add(String.valueOf(Integer.parseInt(t[i])));
				}
				break;
			case "items":
				for (int i = 1; i < t.length; i++) {
					l.items.add(Integer.parseInt(t[i]));
				}
				break;
			case "ondone": l.onDone = rest(line, 1); break;
			case "postprocess": l.postProcess = rest(line, 1); break;
			case "macrotype": l.macroType = rest(line, 1); break;
			case "vetremark": l.vetRemarks.add(rest(line, 1)); break;
			case "vetevents":
				for (int i = 1; i < t.length; i++) {
					l.vetEvents.add(Integer.parseInt(t[i]));
				}
				break;
			default:
				throw error("unknown list keyword " + t[0]);
		}
	}

	private void setItems(Cow c, String[] t, int from) {
		for (int i = from; i < t.length; i++) {
			int eq = t[i].indexOf('=');
			if (eq <= 0) {
				throw error("items are NAME=value: " + t[i]);
			}
			c.values.put(itemNumber(t[i].substring(0, eq)), t[i].substring(eq + 1));
		}
	}

	private int itemNumber(String name) {
		String n = name.startsWith("#") ? name.substring(1) : name;
		if (n.matches("\\d+")) {
			int no = Integer.parseInt(n);
			if (!items.containsKey(no)) {
				throw error("item " + no + " is not defined");
			}
			return no;
		}
		for (ItemDefn d : items.values()) {
			if (d.name.equalsIgnoreCase(n)) {
				return d.no;
			}
		}
		throw error("no item named " + name);
	}

	// ---- encoding ----

	private byte[] block(Cow c) {
		byte[] b = new byte[BLOCK];
		if (idLen == 2) {
			putShort(b, 0, c.id);
		} else {
			putInt(b, 0, c.id);
		}
		if (items.containsKey(1) && !c.values.containsKey(1)) {
			// Item 1 is the ID: the app reads a cow's id from it.
			writeItem(b, items.get(1), String.valueOf(c.id));
		}
		for (Map.Entry<Integer, String> e : c.values.entrySet()) {
			writeItem(b, items.get(e.getKey()), e.getValue());
		}
		if (c.events.size() > MAX_EVENTS) {
			throw error("at most " + MAX_EVENTS + " events a cow");
		}
		for (int i = 0; i < c.events.size(); i++) {
			event(b, EVENTS_AT + i * EVENT_LEN, c.events.get(i));
		}
		if (c.lacts.size() > MAX_LACTS) {
			throw error("at most " + MAX_LACTS + " previous lactations a cow");
		}
		for (int i = 0; i < c.lacts.size(); i++) {
			lact(b, LACTS_AT + i * LACT_LEN, c.lacts.get(i));
		}
		if (c.tests.size() > MAX_TESTS) {
			throw error("at most " + MAX_TESTS + " test days a cow");
		}
		int lastDim = 0;
		for (int i = 0; i < c.tests.size(); i++) {
			lastDim = test(b, TESTS_AT + i * TEST_LEN, c.tests.get(i), c, lastDim);
		}
		if (c.weekly.size() > MAX_WEEKS) {
			throw error("at most " + MAX_WEEKS + " weekly weights a cow");
		}
		for (int i = 0; i < c.weekly.size(); i++) {
			b[WEEKLY_AT + i] = (byte) (int) c.weekly.get(i);
		}
		for (Map.Entry<Integer, String[]> e : c.daily.entrySet()) {
			int day = 7 - e.getKey();
			String[] w = e.getValue();
			for (int time = 0; time < w.length; time++) {
				int at = time == 3 ? DAILY_AT + 24 + day : DAILY_AT + day * 3 + time;
				b[at] = (byte) range((int) Math.round(Double.parseDouble(w[time]) * 2), 0, 255);
			}
		}
		return b;
	}

	/** Bytes an item of a stored type takes in the block; 0 for calculated types (loc/len are operands). */
	static int width(ItemDefn d) {
		int t = d.type;
		if (t >= 1 && t <= 12) {
			return 1;
		}
		if (t >= 16 && t <= 25) {
			return 2;
		}
		switch (t) {
			case 31: return 8;
			case 32: return 4;
			case 33: return d.len;
			default: return 0;
		}
	}

	private void writeItem(byte[] b, ItemDefn d, String v) {
		int at = d.loc;
		switch (d.type) {
			case 1: case 2: case 3: case 4: case 5: case 6:
				b[at] = (byte) range(Integer.parseInt(v), 0, 255);
				break;
			case 7:
				b[at] = (byte) range(Integer.parseInt(v), -128, 127);
				break;
			case 8:
				b[at] = (byte) range(scaled(v, 10), 0, 255);
				break;
			case 9:
				b[at] = (byte) range(scaled(v, 10), -128, 127);
				break;
			case 10:
				b[at] = (byte) range(scaled(v, 2), 0, 255);
				break;
			case 12:
				b[at] = (byte) range(scaled(v, 100), 0, 255);
				break;
			case 16: case 17:
				putShort(b, at, range(Integer.parseInt(v), -32768, 32767));
				break;
			case 18:
				putShort(b, at, days(v));
				break;
			case 19:
				putShort(b, at, sire(v));
				break;
			case 20:
				putShort(b, at, range(scaled(v, 0.1), 0, 0xffff));
				break;
			case 21:
				putShort(b, at, range(scaled(v, 0.1), -32768, 32767));
				break;
			case 22:
				putShort(b, at, range(scaled(v, 100), -32768, 32767));
				break;
			case 23: {
				String[] hm = v.split(":");
				int secs = Integer.parseInt(hm[0]) * 3600 + Integer.parseInt(hm[1]) * 60;
				putShort(b, at, range((secs - 30) / 3 + 1, 0, 0xffff));
				break;
			}
			case 25:
				putShort(b, at, range(Integer.parseInt(v), 0, 0xffff));
				break;
			case 31: {
				long eid = eid(v);
				b[at] = 6;
				for (int p = 1; p < 8; p++) {
					b[at + p] = (byte) eid;
					eid >>= 8;
				}
				break;
			}
			case 32:
				putInt(b, at, (int) Long.parseLong(v));
				break;
			case 33: {
				byte[] s = v.getBytes(StandardCharsets.ISO_8859_1);
				if (s.length > d.len) {
					throw error("item " + d.name + " holds at most " + d.len + " characters");
				}
				System.arraycopy(s, 0, b, at, s.length);
				break;
			}
			default:
				throw error("item " + d.name + " has type " + d.type + ", which holds no value of its own");
		}
	}

	private void event(byte[] b, int at, String[] t) {
		putShort(b, at, days(t[1]));
		int code = eventCode(t[2]);
		b[at + 2] = (byte) code;
		Map<String, String> o = options(t, 3);
		if (o.containsKey("remark")) {
			byte[] r = o.get("remark").getBytes(StandardCharsets.ISO_8859_1);
			if (r.length > REMARK_LEN) {
				throw error("remarks have at most " + REMARK_LEN + " characters");
			}
			System.arraycopy(r, 0, b, at + 4, r.length);
		}
		if (code == 14) {
			// SOLD: the disposal code is byte 7.
			if (o.containsKey("data")) {
				b[at + 7] = (byte) range(Integer.parseInt(o.get("data")), 0, 255);
			}
		} else if (o.containsKey("data")) {
			b[at + 3] = (byte) range(Integer.parseInt(o.get("data")), 0, 255);
		}
		if (code == 5) {
			// BRED: sire number (1-based) in bytes 4-5, then status, tech and bred code.
			if (!o.containsKey("sire")) {
				throw error("a BRED event names its sire= ");
			}
			putShort(b, at + 4, sire(o.get("sire")));
			if (o.containsKey("status")) {
				b[at + 6] = (byte) o.get("status").charAt(0);
			}
			if (o.containsKey("tech")) {
				b[at + 7] = (byte) range(Integer.parseInt(o.get("tech")), 0, 255);
			}
			if (o.containsKey("bredcode")) {
				b[at + 8] = (byte) o.get("bredcode").charAt(0);
			}
		}
	}

	private int eventCode(String s) {
		if (s.matches("\\d+")) {
			int code = Integer.parseInt(s);
			if (!eventCodes.containsKey(code)) {
				throw error("event code " + code + " is not defined");
			}
			return code;
		}
		for (Map.Entry<Integer, String[]> e : eventCodes.entrySet()) {
			if (e.getValue()[0].equalsIgnoreCase(s)) {
				return e.getKey();
			}
		}
		throw error("no event named " + s);
	}

	private void lact(byte[] b, int at, String[] t) {
		b[at] = (byte) range(Integer.parseInt(t[1]), 1, 255);
		Map<String, String> o = options(t, 2);
		if (!o.containsKey("fresh")) {
			throw error("a lactation needs fresh=<date>");
		}
		putShort(b, at + 1, days(o.get("fresh")));
		putShort(b, at + 3, days(o.getOrDefault("conceived", "-")));
		putShort(b, at + 5, days(o.getOrDefault("dry", "-")));
		putShort(b, at + 7, range(Integer.parseInt(o.getOrDefault("milk", "0")), 0, 0xffff));
		putShort(b, at + 9, range(Integer.parseInt(o.getOrDefault("fat", "0")), 0, 0xffff));
		putShort(b, at + 11, range(Integer.parseInt(o.getOrDefault("prot", "0")), 0, 0xffff));
		putShort(b, at + 13, range(Integer.parseInt(o.getOrDefault("me", "0")), 0, 0xffff));
		b[at + 15] = (byte) range(Integer.parseInt(o.getOrDefault("relv", "0")), 0, 255);
	}

	/** Test days count from the cow's fresh date (item 29), each one after the one before. */
	private int test(byte[] b, int at, String[] t, Cow c, int lastDim) {
		String fresh = c.values.get(29);
		if (fresh == null || items.get(29).type != 18) {
			throw error("test days need a date in item 29 (fresh date)");
		}
		int dim = days(t[1]) - days(fresh);
		int incr = dim - lastDim;
		if (incr < 1 || incr > 255) {
			throw error("test day " + t[1] + " must come 1 to 255 days after the one before (or the fresh date)");
		}
		Map<String, String> o = options(t, 2);
		b[at] = (byte) incr;
		b[at + 1] = (byte) range(Integer.parseInt(o.getOrDefault("milk", "0")), 0, 255);
		b[at + 2] = (byte) range(scaled(o.getOrDefault("fat", "0"), 10), 0, 255);
		b[at + 3] = (byte) range(scaled(o.getOrDefault("prot", "0"), 10), 0, 255);
		b[at + 4] = (byte) range(Integer.parseInt(o.getOrDefault("mun", "0")), 0, 255);
		putShort(b, at + 5, range(scaled(o.getOrDefault("me", "0"), 0.1), 0, 0xffff));
		putShort(b, at + 7, range(Integer.parseInt(o.getOrDefault("scc", "0")), 0, 0xffff));
		b[at + 9] = (byte) range(Integer.parseInt(o.getOrDefault("pen", "0")), 0, 255);
		return dim;
	}

	private int sire(String v) {
		if (v.matches("\\d+")) {
			return range(Integer.parseInt(v), 0, sires.size());
		}
		for (int i = 0; i < sires.size(); i++) {
			if (sires.get(i).equalsIgnoreCase(v)) {
				return i + 1;
			}
		}
		throw error("no sire named " + v);
	}

	private long eid(String v) {
		if (!v.matches("\\d{1,17}")) {
			throw error("an EID is a number of at most 17 digits: " + v);
		}
		long eid = Long.parseLong(v);
		if (eid >= 1L << 56) {
			throw error("an EID must fit 7 bytes: " + v);
		}
		return eid;
	}

	/** Days from 1960-12-31: yyyy-mm-dd, today, today-N or today+N; "-" or "0" is no date. */
	int days(String v) {
		if (v.equals("-") || v.equals("0")) {
			return 0;
		}
		LocalDate d;
		if (v.toLowerCase(Locale.ROOT).startsWith("today")) {
			String n = v.substring(5);
			d = n.isEmpty() ? today : today.plusDays(Integer.parseInt(n.startsWith("+") ? n.substring(1) : n));
		} else {
			d = LocalDate.parse(v);
		}
		return range((int) ChronoUnit.DAYS.between(BASE, d), 1, 0xffff);
	}

	// ---- what the herd server answers ----

	/** The dc305.getTables map (the keys the app's BlockOverhead and RefreshReporter read). */
	public Map<String, Object> tables(Date now) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		int todayDays = (int) ChronoUnit.DAYS.between(BASE, today);
		m.put("herdId", herdId);
		m.put("DairyName", dairy);
		m.put("buildDate", Date.from(buildDate.atStartOfDay(ZoneId.systemDefault()).toInstant()));
		m.put("uuid", uuid);
		m.put("Today", todayDays);
		m.put("rfshTmStmp", (now.getTime() - Date.from(BASE.atStartOfDay(ZoneId.systemDefault()).toInstant()).getTime()) / 86400000.0);
		m.put("DateFmt", dateFormat);
		m.put("herdAverage", herdAverage);
		m.put("TmsMilked", milkings);
		m.put("DailyMilkStartDays", todayDays - 7);
		m.put("TtItem", itemCount);
		m.put("Page1List", page1);
		m.put("itemTable", itemTable());
		m.put("eventTable", eventTable());
		m.put("SireTable", sireTable());
		m.put("penTable", penTable());
		m.put("IDLen", idLen);
		m.put("IDLoc", 0);
		m.put("CowTable", cowTable());
		m.put("EIDTable", eidTable());
		m.put("techs", new ArrayList<String>(techs));
		m.put("bredcodes", new ArrayList<String>(bredcodes));
		m.put("venterRemarks", new ArrayList<String>(remarks));
		m.put("commands", new ArrayList<String>(lists.keySet()));
		m.putAll(extras);
		return m;
	}

	/** The dc305.getOneList struct, or null for an unknown list. */
	public Map<String, Object> list(String name) {
		HerdList l = lists.get(name);
		if (l == null) {
			return null;
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("commandName", l.name);
		m.put("rpttype", l.type);
		m.put("rpttitle", l.title);
		m.put("cows", new ArrayList<String>(l.cows));
		m.put("items", new ArrayList<Integer>(l.items));
		m.put("OnDoneCommand", l.onDone);
		m.put("PostProcessCommand", l.postProcess);
		m.put("macrotype", l.macroType);
		if (l.type.equals("V")) {
			m.put("vetrems", new ArrayList<String>(l.vetRemarks));
			m.put("vetevtcodes", new ArrayList<Integer>(l.vetEvents));
		}
		return m;
	}

	private byte[] itemTable() {
		byte[] t = new byte[itemCount * 8];
		for (int no = 1; no <= itemCount; no++) {
			int at = (no - 1) * 8;
			Arrays.fill(t, at, at + 5, (byte) ' ');
			ItemDefn d = items.get(no);
			if (d != null) {
				byte[] n = d.name.getBytes(StandardCharsets.ISO_8859_1);
				System.arraycopy(n, 0, t, at, n.length);
				t[at + 5] = (byte) d.type;
				t[at + 6] = (byte) d.loc;
				t[at + 7] = (byte) d.len;
			}
		}
		return t;
	}

	private byte[] eventTable() {
		int count = eventCodes.isEmpty() ? 1 : eventCodes.lastKey() + 1;
		byte[] t = new byte[count * 8];
		for (Map.Entry<Integer, String[]> e : eventCodes.entrySet()) {
			int at = e.getKey() * 8;
			t[at] = (byte) (range(Integer.parseInt(e.getValue()[1]), 0, 127) << 1);
			byte[] n = e.getValue()[0].getBytes(StandardCharsets.ISO_8859_1);
			System.arraycopy(n, 0, t, at + 1, n.length);
		}
		return t;
	}

	private byte[] sireTable() {
		byte[] t = new byte[sires.size() * 10];
		Arrays.fill(t, (byte) ' ');
		for (int i = 0; i < sires.size(); i++) {
			byte[] n = sires.get(i).getBytes(StandardCharsets.ISO_8859_1);
			System.arraycopy(n, 0, t, i * 10, n.length);
		}
		return t;
	}

	private byte[] penTable() {
		byte[] t = new byte[pens.isEmpty() ? 0 : pens.lastKey()];
		for (Map.Entry<Integer, Integer> e : pens.entrySet()) {
			t[e.getKey() - 1] = (byte) (int) e.getValue();
		}
		return t;
	}

	private byte[] cowTable() {
		byte[] t = new byte[cows.size() * idLen];
		for (int i = 0; i < cows.size(); i++) {
			if (idLen == 2) {
				putShort(t, i * 2, cows.get(i).id);
			} else {
				putInt(t, i * 4, cows.get(i).id);
			}
		}
		return t;
	}

	/** 12-byte records: int32 cow id, int64 EID, for every EID item (type 31) a cow has. */
	private byte[] eidTable() {
		List<long[]> recs = new ArrayList<long[]>();
		for (Cow c : cows) {
			for (Map.Entry<Integer, String> e : c.values.entrySet()) {
				if (items.get(e.getKey()).type == 31) {
					recs.add(new long[] {c.id, eid(e.getValue())});
				}
			}
		}
		byte[] t = new byte[recs.size() * 12];
		for (int i = 0; i < recs.size(); i++) {
			putInt(t, i * 12, (int) recs.get(i)[0]);
			long eid = recs.get(i)[1];
			for (int p = 0; p < 8; p++) {
				t[i * 12 + 4 + p] = (byte) (eid >> (8 * p));
			}
		}
		return t;
	}

	// ---- helpers ----

	private Object typed(String type, String[] t, int from) {
		String[] v = Arrays.copyOfRange(t, from, t.length);
		switch (type.toLowerCase(Locale.ROOT)) {
			case "int": need(t, from + 1); return Integer.valueOf(v[0]);
			case "double": need(t, from + 1); return Double.valueOf(v[0]);
			case "bool": need(t, from + 1); return Boolean.valueOf(v[0]);
			case "string": return String.join(" ", v);
			case "date": need(t, from + 1); return Date.from(LocalDate.parse(v[0]).atStartOfDay(ZoneId.systemDefault()).toInstant());
			case "ints": {
				List<Integer> l = new ArrayList<Integer>();
				for (String s : v) {
					l.add(Integer.valueOf(s));
				}
				return l;
			}
			case "strings": {
				List<String> l = new ArrayList<String>();
				if (v.length > 0) {
					l.addAll(Arrays.asList(String.join(" ", v).split("\\|", -1)));
				}
				return l;
			}
			case "bytes": {
				String hex = String.join("", v);
				byte[] b = new byte[hex.length() / 2];
				for (int i = 0; i < b.length; i++) {
					b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
				}
				return b;
			}
			default:
				throw error("table types: int double bool string date ints strings bytes");
		}
	}

	private Map<String, String> options(String[] t, int from) {
		Map<String, String> o = new LinkedHashMap<String, String>();
		for (int i = from; i < t.length; i++) {
			int eq = t[i].indexOf('=');
			if (eq <= 0) {
				throw error("expected name=value: " + t[i]);
			}
			o.put(t[i].substring(0, eq).toLowerCase(Locale.ROOT), t[i].substring(eq + 1));
		}
		return o;
	}

	private static int scaled(String v, double factor) {
		return (int) Math.round(Double.parseDouble(v) * factor);
	}

	private int range(int v, int min, int max) {
		if (v < min || v > max) {
			throw error(v + " is out of range " + min + ".." + max);
		}
		return v;
	}

	private void need(String[] t, int n) {
		if (t.length < n) {
			throw error(t[0] + " needs " + (n - 1) + " values");
		}
	}

	private IllegalArgumentException error(String message) {
		return new IllegalArgumentException(file.getName() + (lineNo > 0 ? ":" + lineNo : "") + ": " + message);
	}

	/** The text after the first n words, as written. */
	private static String rest(String line, int n) {
		String s = line.trim();
		for (int i = 0; i < n; i++) {
			int sp = s.indexOf(' ');
			int tab = s.indexOf('\t');
			int cut = sp < 0 ? tab : (tab < 0 ? sp : Math.min(sp, tab));
			if (cut < 0) {
				return "";
			}
			s = s.substring(cut).trim();
		}
		return s;
	}

	/** Words split at blanks; "double quotes" keep blanks inside one word (name="a b" gives name=a b). */
	static String[] tokens(String line) {
		List<String> out = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean quoted = false, any = false;
		for (int i = 0; i < line.length(); i++) {
			char ch = line.charAt(i);
			if (ch == '"') {
				quoted = !quoted;
				any = true;
			} else if (Character.isWhitespace(ch) && !quoted) {
				if (any) {
					out.add(sb.toString());
					sb.setLength(0);
					any = false;
				}
			} else {
				sb.append(ch);
				any = true;
			}
		}
		if (any) {
			out.add(sb.toString());
		}
		return out.toArray(new String[0]);
	}

	static void putShort(byte[] b, int at, int v) {
		b[at] = (byte) v;
		b[at + 1] = (byte) (v >> 8);
	}

	static void putInt(byte[] b, int at, int v) {
		for (int i = 0; i < 4; i++) {
			b[at + i] = (byte) (v >> (8 * i));
		}
	}
}
