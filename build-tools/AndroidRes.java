import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Android resources for a Maven build with Debian's aapt (v1), run by the pom as
 * {@code java build-tools/AndroidRes.java key=value...} (JDK 11+ single-file launch).
 *
 * <p>aars=FILE (':'-separated .aar paths, in class path order) aarDir=DIR classes=DIR: unpack each AAR
 * into aarDir/GROUP-NAME-VERSION (skipped when up to date), fix its res/ for aapt v1, and extract its
 * classes.jar and libs/*.jar into classes (Maven puts no AAR on a class path).
 *
 * <p>With manifest=FILE res=DIR framework=APK stub=DIR rDir=DIR apk=FILE [assets=DIR] [aapt=CMD] it
 * then links the app's res/ and every AAR's res/ (overlays, app first, then class path order) into
 * rDir (R.java for the app, and one for every AAR package whose R.txt is not empty) and apk
 * (resources.arsc + compiled XML + binary manifest, what Robolectric loads as android_resource_apk).
 */
public class AndroidRes {
    static final Pattern ID_TAG = Pattern.compile("<id(\\s+name=\"[^\"]*\")\\s*/>");
    static final Pattern ID_TAG_LONG = Pattern.compile("<id(\\s+name=\"[^\"]*\")\\s*>\\s*</id>");
    static final Pattern ANDROID_ATTR_FORMAT =
            Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"");
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern FRACTION_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    static final Pattern COMMENT = Pattern.compile("/\\*.*?\\*/\\s*\\n?", Pattern.DOTALL);
    static final Pattern INNER_CLASS = Pattern.compile("^\\s*public static final class (\\w+) \\{");
    static final Pattern FIELD = Pattern.compile("public static final int(?:\\[\\])?\\s+(\\w+)\\s*=");
    static final Pattern PACKAGE = Pattern.compile("<manifest[^>]*\\spackage=\"([^\"]+)\"", Pattern.DOTALL);

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String s : args) a.put(s.substring(0, s.indexOf('=')), s.substring(s.indexOf('=') + 1));
        String cp = Files.readString(Path.of(a.get("aars"))).trim();
        List<Path> aars = cp.isEmpty() ? List.of()
                : Arrays.stream(cp.split(File.pathSeparator)).map(Path::of).collect(Collectors.toList());
        Path aarDir = Path.of(a.get("aarDir"));
        List<Path> dirs = new ArrayList<>();
        Properties macros = new Properties();
        for (Path aar : aars) {
            // the group's last part keeps two AARs of one artifact name apart (e.g. two "library-2.4")
            Path dir = aarDir.resolve(aar.getParent().getParent().getParent().getFileName() + "-"
                    + aar.getFileName().toString().replaceFirst("\\.aar$", ""));
            Path done = dir.resolve(".unpacked.properties");  // also keeps the AAR's aapt2 macros
            if (!Files.exists(done) || Files.getLastModifiedTime(done).compareTo(Files.getLastModifiedTime(aar)) < 0) {
                deleteTree(dir);
                unzip(aar, dir, null);
                Properties own = new Properties();
                fixValues(dir.resolve("res"), own);
                expandMacros(dir.resolve("res"), own);
                try (OutputStream o = Files.newOutputStream(done)) { own.store(o, null); }
            }
            try (InputStream i = Files.newInputStream(done)) { macros.load(i); }
            dirs.add(dir);
        }
        Path classes = Path.of(a.get("classes"));
        Map<String, Path> metaInf = new HashMap<>();   // a clash here would hide one AAR's Kotlin top-level functions
        for (Path dir : dirs) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            for (Path jar : jars)
                unzip(jar, classes, n -> {
                    if (n.equals("META-INF/MANIFEST.MF")) return false;
                    Path other = n.startsWith("META-INF/") ? metaInf.putIfAbsent(n, jar) : null;
                    if (other != null) System.out.println("WARNING: " + n + " is in " + other + " and " + jar);
                    return true;
                });
        }
        if (a.containsKey("manifest")) link(a, aarDir, dirs, macros);
    }

    static void link(Map<String, String> a, Path aarDir, List<Path> dirs, Properties macros) throws Exception {
        String aapt = a.getOrDefault("aapt", "aapt");
        Path work = aarDir.getParent();
        // app res/: aapt v1 knows no 'navigation' type: res/navigation/NAME.xml becomes
        // res/xml/navigation_NAME.xml plus an alias navigation/NAME -> @xml/navigation_NAME
        Path appRes = work.resolve("app-res");
        deleteTree(appRes);
        Path res = Path.of(a.get("res"));
        StringBuilder aliases = new StringBuilder("<resources>\n");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = res.relativize(p);
                Path to = appRes.resolve(rel);
                if (rel.getNameCount() == 2 && rel.getName(0).toString().equals("navigation")) {
                    String name = rel.getFileName().toString().replaceFirst("\\.xml$", "");
                    to = appRes.resolve("xml").resolve("navigation_" + name + ".xml");
                    aliases.append("  <item type=\"navigation\" name=\"").append(name)
                            .append("\">@xml/navigation_").append(name).append("</item>\n");
                }
                Files.createDirectories(to.getParent());
                Files.copy(p, to);
            }
        }
        Files.createDirectories(appRes.resolve("values"));
        Files.writeString(appRes.resolve("values/navigation_aliases.xml"), aliases + "</resources>\n");
        expandMacros(appRes, macros);
        // aapt v1 wants '@+id/x' at the first mention of x; aapt2 (which the AARs and nav graphs are written
        // for) accepts '@id/x' before the '@+id/x'. Declaring every '@+id' up front satisfies both.
        Set<String> ids = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>(List.of(appRes));
        for (Path dir : dirs) if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        for (Path r : resDirs)
            try (Stream<Path> s = Files.walk(r)) {
                for (Path p : s.filter(p -> p.toString().endsWith(".xml")
                        && !p.getParent().getFileName().toString().startsWith("values")).collect(Collectors.toList()))
                    for (Matcher m = NEW_ID.matcher(Files.readString(p)); m.find(); ) ids.add(m.group(1));
            }
        Files.writeString(appRes.resolve("values/aapt1_ids.xml"), ids.stream()
                .map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining("", "<resources>\n", "</resources>\n")));

        Path stubApk = work.resolve("framework-stub.apk");
        Path stub = Path.of(a.get("stub"));
        run(List.of(aapt, "package", "-f", "-x", "-M", stub.resolve("AndroidManifest.xml").toString(),
                "-S", stub.resolve("res").toString(), "-F", stubApk.toString()));

        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", a.get("manifest"), "-I", a.get("framework"), "-I", stubApk.toString(),
                "-S", appRes.toString()));
        for (Path dir : dirs)
            if (Files.isDirectory(dir.resolve("res"))) cmd.addAll(List.of("-S", dir.resolve("res").toString()));
        if (a.containsKey("assets") && Files.isDirectory(Path.of(a.get("assets"))))
            cmd.addAll(List.of("-A", a.get("assets")));
        Path rDir = Path.of(a.get("rDir"));
        deleteTree(rDir);
        Files.createDirectories(rDir);
        cmd.addAll(List.of("-J", rDir.toString(), "-F", a.get("apk")));
        run(cmd);
        writeLibraryRs(rDir, dirs);
    }

    /**
     * aapt's --extra-packages would copy the whole app R (all resources, with javadoc) into every AAR
     * package: 30 x 3 MB of source, 17 s of javac. Instead each AAR package gets an R with the symbols
     * of its own R.txt and its dependencies' (as AGP's transitive R classes had), at the app's values;
     * and the app's R loses its javadoc.
     */
    static void writeLibraryRs(Path rDir, List<Path> dirs) throws IOException {
        Path appR;
        try (Stream<Path> s = Files.walk(rDir)) {
            appR = s.filter(p -> p.getFileName().toString().equals("R.java")).findFirst().orElseThrow();
        }
        String src = COMMENT.matcher(Files.readString(appR)).replaceAll("");
        Files.writeString(appR, src);
        Map<String, Map<String, String>> fields = new LinkedHashMap<>();  // type -> name -> declaration
        String type = null;
        StringBuilder decl = null;
        for (String line : src.split("\n")) {
            Matcher c = INNER_CLASS.matcher(line);
            if (decl == null && c.find()) { type = c.group(1); fields.put(type, new LinkedHashMap<>()); continue; }
            if (decl == null && line.trim().startsWith("public static final int")) decl = new StringBuilder();
            if (decl != null) {
                decl.append(line).append('\n');
                if (line.trim().endsWith(";")) {
                    Matcher f = FIELD.matcher(decl);
                    if (f.find()) fields.get(type).put(f.group(1), decl.toString());
                    decl = null;
                }
            }
        }
        // dirs lists dependents before their dependencies, so the symbols of an AAR and of everything
        // after it cover its own R.txt and those of its dependencies (AGP's transitive R classes).
        Map<String, Set<String>> wanted = new TreeMap<>();
        for (int i = dirs.size() - 1; i >= 0; i--) {
            Path dir = dirs.get(i), rtxt = dir.resolve("R.txt");
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            for (String l : Files.readAllLines(rtxt)) {
                String[] t = l.trim().split("\\s+");
                if (t.length >= 3) wanted.computeIfAbsent(t[1], k -> new TreeSet<>()).add(t[2]);
            }
            Matcher m = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (!m.find()) continue;
            String pkg = m.group(1);   // (a package named twice keeps the earlier AAR's, larger, set)
            StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Set<String>> e : wanted.entrySet()) {
                Map<String, String> have = fields.getOrDefault(e.getKey(), Map.of());
                out.append("    public static final class ").append(e.getKey()).append(" {\n");
                for (String n : e.getValue()) if (have.containsKey(n)) out.append(have.get(n));
                out.append("    }\n");
            }
            Path file = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, out.append("}\n").toString());
        }
    }

    /** aapt2-only syntax in AAR values files, rewritten for aapt v1; macros are moved into {@code macros}. */
    static void fixValues(Path res, Properties macros) throws IOException {
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String x = Files.readString(p), y = x;
                y = ID_TAG.matcher(y).replaceAll("<item type=\"id\"$1/>");          // <id name=".."/>
                y = ID_TAG_LONG.matcher(y).replaceAll("<item type=\"id\"$1/>");
                y = ANDROID_ATTR_FORMAT.matcher(y).replaceAll("<attr name=\"$1\"");  // format on android: attrs
                y = FRACTION_DIMEN.matcher(y).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                for (Matcher m = MACRO.matcher(y); m.find(); ) macros.setProperty(m.group(1), m.group(2).trim());
                y = MACRO.matcher(y).replaceAll("");
                if (!y.equals(x)) Files.writeString(p, y);
            }
        }
    }

    /** aapt2 macros (@macro/NAME) are compile-time text substitutions: do them here. */
    static void expandMacros(Path res, Properties macros) throws IOException {
        if (!Files.isDirectory(res) || macros.isEmpty()) return;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path p : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String x = Files.readString(p);
                if (!x.contains("@macro/")) continue;
                String y = x;
                for (int i = 0; i < 10 && y.contains("@macro/"); i++)
                    y = MACRO_REF.matcher(y).replaceAll(m -> Matcher.quoteReplacement(
                            macros.getProperty(m.group(1), m.group())));
                Files.writeString(p, y);
            }
        }
    }

    static void unzip(Path zip, Path to, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (keep != null && !keep.test(e.getName()))) continue;
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) throw new IOException("bad entry " + e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        int quiet = 0;
        try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                // noise from the two 'android' packages (framework-res.apk + stub) that aapt loads
                if (l.startsWith("ResourceType W ") || l.startsWith("warning: Package not found for resource")) quiet++;
                else if (!l.isBlank() && !l.contains("has no default translation")) System.out.println(l);
            }
        }
        if (quiet > 0) System.out.println("(" + quiet + " aapt ResourceType warnings about the framework stub hidden)");
        if (pr.waitFor() != 0) {
            System.err.println("failed: " + String.join(" ", cmd));
            System.exit(1);
        }
    }
}
