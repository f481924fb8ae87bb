#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for; run by the pom in generate-sources.

1. Mirrors src/main/java, less the paths in build-excludes.txt and build-pending.txt, into target/app-src (symlinks).
2. Puts the classes of each AAR in target/aar (classes.jar, libs/*.jar) into target/classes, in sorted
   order, keeping the first copy of a class, so that androidx wins over com.android.support.
3. Copies each AAR's res/ to target/aar-res, rewritten to what Debian's aapt (Android 10) accepts, and runs
   aapt over src/main/res and them: target/resources.ap_ for Robolectric, R for the app, and each library's
   R from its R.txt with the ids aapt gave.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.abspath(__file__))
T = os.path.join(ROOT, "target")
JAVA = os.path.join(ROOT, "src/main/java")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "jp.co.zenvanex.skycompass"
# Packages whose R holds the app's own ids (as Android's build makes them with --extra-packages).
FULL_R = ["com.unity3d.player"]


def mirror_sources():
    # build-pending.txt: files added to fill gaps that wait for excluded files.
    lists = os.environ.get("BUILD_EXCLUDES", "build-excludes.txt:build-pending.txt").split(":")
    excludes = set()
    for path in (os.path.join(ROOT, p) for p in lists):
        if os.path.exists(path):
            excludes |= {l.strip() for l in open(path) if l.strip() and not l.startswith("#")}
    out = os.path.join(T, "app-src")
    shutil.rmtree(out, ignore_errors=True)
    for d, _, files in os.walk(JAVA):
        for f in files:
            src = os.path.join(d, f)
            rel = os.path.relpath(src, JAVA)
            if rel in excludes:
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            os.symlink(src, dst)


def aars():
    d = os.path.join(T, "aar")
    return [os.path.join(d, f) for f in sorted(os.listdir(d)) if f.endswith(".aar")]


def extract_classes():
    """The AARs' classes, once; the app's classes of an earlier build are removed, so that a class
    whose source left the build is not found."""
    stamp = os.path.join(T, "aar-classes.txt")
    classes = os.path.join(T, "classes")
    listed, seen = "\n".join(aars()), os.path.join(T, "aar-list.txt")
    if not os.path.exists(stamp) or not os.path.exists(seen) or open(seen).read() != listed:
        os.makedirs(classes, exist_ok=True)
        names = set()
        for aar in aars():
            with zipfile.ZipFile(aar) as z:
                for name in z.namelist():
                    if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                        copy_jar(z.read(name), classes, names)
        open(stamp, "w").write("\n".join(sorted(names)))
        open(seen, "w").write(listed)
    library = set(open(stamp).read().split("\n"))
    for d, _, files in os.walk(classes):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), classes)
            if f.endswith(".class") and rel not in library:
                os.remove(os.path.join(d, f))


def copy_jar(data, classes, names):
    import io
    with zipfile.ZipFile(io.BytesIO(data)) as j:
        for name in j.namelist():
            if name.endswith(".class") or (name.startswith("META-INF/") and name.endswith(".kotlin_module")):
                dst = os.path.join(classes, name)
                names.add(name)
                if not os.path.exists(dst):
                    os.makedirs(os.path.dirname(dst), exist_ok=True)
                    with open(dst, "wb") as f:
                        f.write(j.read(name))


def fix_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>', "", text)
    # Keeps the styleable's android_lStar index (the same field name) with an attribute aapt 10 knows.
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def dedupe(m):
        seen, parts = set(), []
        for a in re.split(r"(?=<attr )", m.group(0)):
            n = re.match(r'<attr [^>]*?name="([^"]+)"[^>]*/>', a)
            if n and n.group(1) in seen:
                a = a[n.end():]
            elif n:
                seen.add(n.group(1))
            parts.append(a)
        return "".join(parts)
    text = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)
    return text, macros


def fix_res(res_src, res_dst, macros):
    for d in sorted(os.listdir(res_src)):
        m = re.search(r"-v(\d+)", d)
        if m and int(m.group(1)) > 29:
            continue
        for f in os.listdir(os.path.join(res_src, d)):
            src, dst = os.path.join(res_src, d, f), os.path.join(res_dst, d, f)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            if f.endswith(".xml"):
                text = open(src, encoding="utf-8").read()
                if d.startswith("values"):
                    text, found = fix_values(text)
                    macros.update(found)
                text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
                if d.startswith("layout"):  # aapt 10 takes no forward @id/ reference
                    text = text.replace('"@id/', '"@+id/')
                open(dst, "w", encoding="utf-8").write(text)
            else:
                shutil.copy(src, dst)


def library_resources():
    out = os.path.join(T, "aar-res")
    shutil.rmtree(out, ignore_errors=True)
    dirs, packages, symbols, macros = [], [], {}, {}
    for aar in aars():
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            manifest = z.read("AndroidManifest.xml").decode("utf-8", "replace")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if "R.txt" in names:
                symbols.setdefault(package, []).append(z.read("R.txt").decode())
            if not any(n.startswith("res/") and not n.endswith("/") for n in names):
                continue
            if name.startswith("com.android.support."):  # on the class path for Glide 3 only; androidx holds its resources
                continue
            z.extractall(os.path.join(out, "raw", name), [n for n in names if n.startswith("res/")])
        res = os.path.join(out, name)
        fix_res(os.path.join(out, "raw", name, "res"), res, macros)
        dirs.append(res)
    for res in dirs:  # @macro/x stands for the macro's value
        for d, _, files in os.walk(res):
            for f in files:
                if f.endswith(".xml"):
                    p = os.path.join(d, f)
                    text = open(p, encoding="utf-8").read()
                    if "@macro/" in text:
                        text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
                        open(p, "w", encoding="utf-8").write(text)
    shutil.rmtree(os.path.join(out, "raw"))
    return dirs, symbols


def run_aapt(lib_dirs):
    gen = os.path.join(T, "generated-sources/r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-J", gen, "--output-text-symbols", T, "-F", os.path.join(T, "resources.ap_"),
           "--extra-packages", ":".join(FULL_R)]
    for res in [os.path.join(ROOT, "src/main/res")] + lib_dirs:
        if os.path.isdir(res):
            cmd += ["-S", res]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stderr)
        sys.exit("aapt failed")


def library_r(symbols):
    """Each library's R: the names its R.txt lists, with the values in the app's R.txt."""
    ids = {}
    for line in open(os.path.join(T, "R.txt")):
        kind, typ, name, value = line.rstrip("\n").split(" ", 3)
        ids[(typ, name)] = (kind, value)
    gen = os.path.join(T, "generated-sources/r")
    for package, texts in symbols.items():
        if package in (APP_PACKAGE, *FULL_R):
            continue
        by_type = {}
        for text in texts:
            for line in text.splitlines():
                parts = line.split(" ", 3)
                if len(parts) == 4 and (parts[1], parts[2]) in ids:
                    by_type.setdefault(parts[1], {})[parts[2]] = ids[(parts[1], parts[2])]
                elif len(parts) == 4 and parts[0] == "int":  # only in the folders left out (-v30 and up)
                    by_type.setdefault(parts[1], {}).setdefault(parts[2], ("int", "0"))
        lines = [f"package {package};", "", "public final class R {"]
        for typ in sorted(by_type):
            lines.append(f"  public static final class {typ} {{")
            for name, (kind, value) in sorted(by_type[typ].items()):
                lines.append(f"    public static final {kind} {name} = {value};")
            lines.append("  }")
        lines.append("}")
        d = os.path.join(gen, *package.split("."))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, "R.java"), "w").write("\n".join(lines) + "\n")


def test_config():
    d = os.path.join(T, "classes/com/android/tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={ROOT}/src/main/AndroidManifest.xml\n"
                f"android_merged_assets={ROOT}/src/main/assets\n"
                f"android_resource_apk={T}/resources.ap_\n"
                f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    os.makedirs(T, exist_ok=True)
    mirror_sources()
    extract_classes()
    lib_dirs, symbols = library_resources()
    run_aapt(lib_dirs)
    library_r(symbols)
    test_config()
