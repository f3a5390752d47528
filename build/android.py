#!/usr/bin/env python3
"""The Android steps that Maven has no plugin for here.

  android.py unpack <aar-deps target>
      Unzips every copied AAR: its classes.jar and libs/*.jar go into <target>/classes, its res/
      is copied to <target>/aar/<name>/res with the fixes that Debian's aapt 1 needs.
  android.py sources <repo root> <app target>
      Copies src/main/java to <app target>/src, less R.java (the given list of names res/ must hold)
      and the files that build/out-of-build.txt keeps out of the compile.
  android.py keystore <hosts file> <keystore>
      Makes, once, the stand-in backend's self-signed certificate for every name of the hosts file
      (PKCS12, password changeit); the app's JVM trusts the same file.
  android.py resources <repo root> <aar-deps target> <app target>
      Links src/main/res and every AAR's res/ with aapt into <app target>/resources.ap_, writes
      R for the app (whole table, non-constant ids) and a small R per library package whose
      nested classes extend the app's, checks that every name of the given R.java is in the
      table (fails otherwise), and writes Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.obratia.xtudr"


def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"android:attr/([A-Za-z0-9_]+):", out))


def use_macros(text, macros):
    for _ in range(5):
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    return text


def fix_values(text, known):
    """Rewrites one values XML so that aapt 1 accepts it."""
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r"\s*<overlayable[\s\S]*?</overlayable>", "", text)

    def styleable(m):
        body, seen = m.group(2), set()

        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(1)).group(1)
            if name.startswith("android:"):
                short = name[8:]
                if short not in known:
                    name = "android_" + short
                    if name in seen:
                        return ""
                    seen.add(name)
                    return '<attr name="%s" format="float"/>' % name
                if name in seen:
                    return ""
                seen.add(name)
                return '<attr name="%s"/>' % name
            if name in seen:
                return ""
            seen.add(name)
            return a.group(0)
        body = re.sub(r'<attr\b([^>]*?)/>', attr, body)
        body = re.sub(r'<attr\b([^>]*?name="android:[^"]+"[^>/]*)>[\s\S]*?</attr>', attr, body)
        return m.group(1) + body + m.group(3)
    text = re.sub(r"(<declare-styleable[^>]*>)([\s\S]*?)(</declare-styleable>)", styleable, text)
    # style items and attributes naming framework attrs newer than aapt's framework
    text = re.sub(r'\s*<item name="android:([A-Za-z0-9_]+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in known else "", text)
    return text


def fix_xml(text, known):
    return re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"',
                  lambda m: m.group(0) if m.group(1) in known else "", text)


def too_new(folder):
    m = re.search(r"-v(\d+)$", folder)
    return m is not None and int(m.group(1)) > 29


def unpack(target):
    known = framework_attrs()
    classes = os.path.join(target, "classes")
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(os.listdir(os.path.join(target, "aars"))):
        name = aar[:-4]
        src = os.path.join(target, "aars", aar)
        out = os.path.join(target, "aar", name)
        stamp = os.path.join(out, ".done")
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(src):
            continue
        shutil.rmtree(out, ignore_errors=True)
        os.makedirs(out)
        with zipfile.ZipFile(src) as z:
            for entry in z.namelist():
                if entry == "AndroidManifest.xml" or entry.startswith("assets/"):
                    z.extract(entry, out)
                elif entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    jar = z.extract(entry, out)
                    with zipfile.ZipFile(jar) as j:
                        for c in j.namelist():
                            if not re.match(r"META-INF/(MANIFEST\.MF|.*\.(SF|RSA|DSA))$", c) and not c.endswith("module-info.class"):
                                j.extract(c, classes)
            res = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/") and not too_new(e.split("/")[1])]
            macros = {}
            for entry in res:
                if entry.split("/")[1].startswith("values") and entry.endswith(".xml"):
                    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(entry).decode("utf-8")))
            for entry in res:
                folder, data = entry.split("/")[1], z.read(entry)
                dest = os.path.join(out, entry)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                if entry.endswith(".xml"):
                    text = use_macros(data.decode("utf-8"), macros)
                    text = fix_values(text, known) if folder.startswith("values") else fix_xml(text, known)
                    data = text.encode("utf-8")
                open(dest, "wb").write(data)
        open(stamp, "w").close()


def r_names(path):
    names, cls = {}, None
    for line in open(path, encoding="utf-8"):
        m = re.match(r"\s*public static (?:final )?class (\w+)", line)
        if m:
            cls = m.group(1)
            names.setdefault(cls, set())
            continue
        m = re.match(r"\s*public static (?:final )?int(?:\[\])? (\w+)", line)
        if m and cls:
            names[cls].add(m.group(1))
    return names


def resources(root, aar_target, app_target):
    res_dirs = [os.path.join(root, "src", "main", "res")]
    libs = []
    for name in sorted(os.listdir(os.path.join(aar_target, "aar"))):
        base = os.path.join(aar_target, "aar", name)
        if os.path.isdir(os.path.join(base, "res")):
            res_dirs.append(os.path.join(base, "res"))
        manifest = os.path.join(base, "AndroidManifest.xml")
        if os.path.exists(manifest):
            m = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read())
            if m and m.group(1) != APP_PACKAGE:
                libs.append(m.group(1))
    # aapt 1 rejects an @id/x that no file declares before it is used: declare all of them
    ids = set()
    for d in res_dirs:
        for folder, _, files in os.walk(d):
            for f in files:
                if f.endswith(".xml"):
                    ids.update(re.findall(r'@(?:\+)?id/([A-Za-z0-9_]+)', open(os.path.join(folder, f), encoding="utf-8").read()))
    ids_dir = os.path.join(app_target, "res-ids")
    os.makedirs(os.path.join(ids_dir, "values"), exist_ok=True)
    with open(os.path.join(ids_dir, "values", "ids.xml"), "w") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines('    <item type="id" name="%s"/>\n' % i for i in sorted(ids))
        f.write("</resources>\n")
    gen = os.path.join(app_target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id", "--no-version-vectors",
           "-M", os.path.join(root, "src", "main", "AndroidManifest.xml"), "-I", FRAMEWORK]
    for d in [res_dirs[0], ids_dir] + res_dirs[1:]:
        cmd += ["-S", d]
    assets = [os.path.join(aar_target, "aar", n, "assets") for n in sorted(os.listdir(os.path.join(aar_target, "aar")))]
    assets = [a for a in [os.path.join(root, "src", "main", "assets")] + assets if os.path.isdir(a)]
    if assets:
        merged = os.path.join(app_target, "assets")
        shutil.rmtree(merged, ignore_errors=True)
        for a in assets:
            shutil.copytree(a, merged, dirs_exist_ok=True)
        cmd += ["-A", merged]
    cmd += ["-F", os.path.join(app_target, "resources.ap_"), "-J", gen]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stderr)
        sys.exit("aapt failed")
    r_java = os.path.join(gen, *APP_PACKAGE.split("."), "R.java")
    text = open(r_java, encoding="utf-8").read().replace("public static final class", "public static class")
    open(r_java, "w", encoding="utf-8").write(text)
    types = re.findall(r"public static class (\w+)", text)
    for lib in sorted(set(libs)):
        folder = os.path.join(gen, *lib.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w") as f:
            f.write("package %s;\n\npublic final class R {\n" % lib)
            f.writelines("    public static final class %s extends %s.R.%s {}\n" % (t, APP_PACKAGE, t) for t in types)
            f.write("}\n")
    table = r_names(r_java)
    given = r_names(os.path.join(root, "src", "main", "java", *APP_PACKAGE.split("."), "R.java"))
    missing = ["R.%s.%s" % (c, n) for c, ns in sorted(given.items()) for n in sorted(ns) if n not in table.get(c, set())]
    if missing:
        sys.stderr.write("res/ lacks %d names of the given R.java:\n  %s\n" % (len(missing), "\n  ".join(missing)))
        sys.exit("resource names missing")
    config = os.path.join(app_target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % os.path.abspath(os.path.join(root, "src", "main", "AndroidManifest.xml")))
        f.write("android_resource_apk=%s\n" % os.path.abspath(os.path.join(app_target, "resources.ap_")))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


def sources(root, app_target):
    src = os.path.join(root, "src", "main", "java")
    out = os.path.join(app_target, "src")
    skip = {os.path.join(*APP_PACKAGE.split("."), "R.java")}
    for line in open(os.path.join(root, "build", "out-of-build.txt"), encoding="utf-8"):
        line = line.split("#")[0].strip()
        if line:
            if not os.path.exists(os.path.join(src, line)):
                sys.exit("out-of-build.txt names a file that does not exist: " + line)
            skip.add(line)
    shutil.rmtree(out, ignore_errors=True)
    for folder, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(folder, f), src)
            if rel not in skip:
                os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
                shutil.copy2(os.path.join(src, rel), os.path.join(out, rel))


def keystore(hosts, store):
    if os.path.exists(store):
        return
    names = [line.split()[1] for line in open(hosts) if line.strip() and not line.startswith("#")]
    san = ",".join("dns:" + n for n in names) + ",ip:127.0.0.1"
    os.makedirs(os.path.dirname(store), exist_ok=True)
    subprocess.run(["keytool", "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
                    "-validity", "3650", "-storetype", "PKCS12", "-keystore", store, "-storepass", "changeit",
                    "-keypass", "changeit", "-dname", "CN=stub", "-ext", "SAN=" + san], check=True)


if __name__ == "__main__":
    if sys.argv[1] == "unpack":
        unpack(sys.argv[2])
    elif sys.argv[1] == "keystore":
        keystore(sys.argv[2], sys.argv[3])
    elif sys.argv[1] == "sources":
        sources(sys.argv[2], sys.argv[3])
    else:
        resources(sys.argv[2], sys.argv[3], sys.argv[4])
