// The phone stand-in: a device for the app under Robolectric (test host code, not a defect of the app).
// Commands reads one line of the phone's command language (the stdin driver's and Phone.command's) and runs it.
package standin.phone;

import android.content.Intent;
import java.io.File;
import org.robolectric.RuntimeEnvironment;

final class Commands {
	static final String HELP = "commands: screen | tap <id|text> | longtap <id|text> | doubletap <id|text> | type <id> <text...>"
			+ " | enter <id> [search|done|go|send|next|enter] | back | rotate | swipe <id> up|down|left|right | wait [ms]"
			+ " | location <lat> <lng> [province city district] | network on|off | shot <file.png> | launch"
			+ " | start <activity class> [key=value...] | help | quit\n"
			+ "  <id|text>: a view's id name, else its exact text (or hint), else a text containing it; <key>#n = the n-th match\n";

	private Commands() {
	}

	static String run(Phone p, String line) {
		String[] w = line.trim().split("\\s+");
		String cmd = w[0], rest = line.trim().substring(cmd.length()).trim();
		try {
			switch (cmd) {
				case "": case "screen": break;
				case "tap": p.tap(need(rest, "tap <id|text>")); break;
				case "longtap": p.longTap(need(rest, "longtap <id|text>")); break;
				case "doubletap": p.doubleTap(need(rest, "doubletap <id|text>")); break;
				case "type":
					need(w.length > 1 ? w[1] : "", "type <id> <text...>");
					p.type(w[1], rest.substring(w[1].length()).trim());
					break;
				case "enter": p.enter(need(w.length > 1 ? w[1] : "", "enter <id> [action]"), w.length > 2 ? w[2] : null); break;
				case "back": p.back(); break;
				case "rotate": p.rotate(); break;
				case "swipe": p.swipe(need(w.length > 2 ? w[1] : "", "swipe <id> up|down|left|right"), w[2]); break;
				case "wait": p.waitFor(w.length > 1 ? Long.parseLong(w[1]) : 0); break;
				case "location":
					need(w.length > 2 ? w[2] : "", "location <lat> <lng> [province city district]");
					p.location(Double.parseDouble(w[1]), Double.parseDouble(w[2]), w.length > 3 ? w[3] : null, w.length > 4 ? w[4] : null,
							w.length > 5 ? w[5] : null);
					break;
				case "network": p.network("on".equals(need(rest.matches("on|off") ? rest : "", "network on|off"))); break;
				case "shot": p.screenshot(new File(need(rest, "shot <file.png>"))); break;
				case "launch": p.relaunch(); break;
				case "start": p.open(intentFor(need(rest, "start <activity class> [key=value...]").split("\\s+"))); break;
				case "help": return HELP;
				default: return "unknown command: " + cmd + "\n" + HELP;
			}
		} catch (AssertionError | NumberFormatException e) {
			p.note("[phone] " + String.valueOf(e.getMessage()).split("\n")[0]);
		} catch (Throwable t) {
			p.note("[crash] " + trace(t));
			try {
				p.waitFor(0);
			} catch (Throwable again) {
				p.note("[crash] " + trace(again));
			}
		}
		return p.news() + p.screen();
	}

	/** An intent for the app's activity w[0] (".Name" or a full class name) with string extras key=value. */
	private static Intent intentFor(String[] w) {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent i = new Intent().setClassName(pkg, w[0].startsWith(".") ? pkg + w[0] : w[0]);
		for (int k = 1; k < w.length; k++)
			if (w[k].contains("="))
				i.putExtra(w[k].substring(0, w[k].indexOf('=')), w[k].substring(w[k].indexOf('=') + 1));
		return i;
	}

	private static String need(String arg, String usage) {
		if (arg.isEmpty())
			throw new AssertionError("usage: " + usage);
		return arg;
	}

	/** The exception and its causes, with the app's frames (not the host's). */
	static String trace(Throwable t) {
		StringBuilder b = new StringBuilder();
		for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
			b.append(c == t ? "" : "caused by: ").append(c).append('\n');
			int n = 0;
			for (StackTraceElement s : c.getStackTrace())
				if (!s.getClassName().matches("(org\\.robolectric|org\\.junit|sun\\.|jdk\\.|java\\.lang\\.reflect|java\\.lang\\.Thread|java\\.util\\.concurrent|standin\\.phone).*") && n++ < 12)
					b.append("    at ").append(s).append('\n');
		}
		return b.toString().trim();
	}
}
