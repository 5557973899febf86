#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to target/aars, puts their
# classes on the class paths, links the app's resources with theirs through Debian's aapt, and writes R for
# the app and for every library package, plus the config that points Robolectric at the linked resources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN" "$T/generated-assets"
mkdir -p "$T/aar" "$GEN" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-assets"

# The font is a copy of the machine's DejaVu Sans.
cp /usr/share/fonts/truetype/dejavu/DejaVuSans.ttf "$T/generated-assets/zrussian.ttf"

unpack() { # unpack AAR CLASSES_DIR
    local d=$T/aar/$(basename "$1" .aar) j
    unzip -qo "$1" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2"
    done
    return 0
}
for a in "$T"/aars/main/*.aar; do unpack "$a" "$T/classes"; done
for a in "$T"/aars/test/*.aar; do [ -f "$a" ] && unpack "$a" "$T/test-classes"; done

# Debian's aapt links against framework-res of API 29: drop newer qualified folders and rewrite the
# library resource forms that it can't read.
libres=()
for d in "$T"/aar/*/res; do
    for q in "$d"/*; do
        [[ $q =~ -v([0-9]+)$ ]] && [ "${BASH_REMATCH[1]}" -gt 29 ] && rm -rf "$q"
    done
    find "$d" -name '*.xml' -exec perl -0pi -e '
        s/<id name=("[^"]*")\s*\/>/<item type="id" name=$1\/>/g;
        s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g;
        s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g;
        s/<dimen name=("[^"]*")>(-?[\d.]+%p?)<\/dimen>/<item type="dimen" format="fraction" name=$1>$2<\/item>/g;
        s/<attr name="android:lStar"\s*\/>/<attr name="android_lStar" format="float"\/>/g;
        s/\s+android:lStar="[^"]*"//g;
    ' {} +
    find "$d" -path '*/layout*/*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
    # material's <macro> names a value; put the value in each @macro/NAME use.
    find "$d" -name '*.xml' -print0 | xargs -0 perl -0 -e '
        my (%m, %text);
        for my $f (@ARGV) { local $/; open my $h, "<", $f or die; $text{$f} = <$h>;
            $m{$1} = $2 while $text{$f} =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g; }
        exit unless %m;
        for my $f (@ARGV) { my $t = $text{$f};
            $t =~ s/\s*<macro name="[^"]+">[^<]*<\/macro>//g;
            1 while $t =~ s/\@macro\/([\w.]+)/$m{$1}/g;
            if ($t ne $text{$f}) { open my $h, ">", $f or die; print $h $t; } }'
    libres+=(-S "$d")
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -J "$GEN" -F "$T/resources.ap_" \
    -S src/main/res "${libres[@]}" -A "$T/generated-assets" --output-text-symbols "$T"

# Each library's R holds its own symbols (its R.txt) with the values the link gave them (the app's R.txt).
for pkg in $(for m in "$T"/aar/*/AndroidManifest.xml; do
                 [ -s "$(dirname "$m")/R.txt" ] && perl -ne 'print "$1\n" if /package="([^"]+)"/' "$m"
             done | sort -u); do
    [ "$pkg" = leo.daily.horoscopes ] && continue
    mkdir -p "$GEN/${pkg//.//}"
    for m in "$T"/aar/*/AndroidManifest.xml; do
        if grep -q "package=\"$pkg\"" "$m"; then cat "$(dirname "$m")/R.txt"; fi
    done | awk -v pkg="$pkg" '
        NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; type[k] = $1; next }
        { k = $2 " " $3; if (!(k in val) || seen[k]++) next
          body[$2] = body[$2] "        public static " type[k] " " $3 " = " val[k] ";\n" }
        END { print "package " pkg ";\n\npublic final class R {"
              for (c in body) print "    public static final class " c " {\n" body[c] "    }"
              print "}" }' "$T/R.txt" - > "$GEN/${pkg//.//}/R.java"
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=leo.daily.horoscopes
PROPS
