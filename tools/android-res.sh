#!/bin/bash
# Maven-only Android build step (run by maven-antrun-plugin in generate-sources):
#  1. unzip every AAR copied by maven-dependency-plugin into target/aars/<groupId.artifactId>/
#  2. put each AAR's classes.jar and libs/*.jar on the class path by unzipping them into target/classes
#     (test-scope AARs, e.g. androidx.test:monitor from Robolectric, into target/test-classes)
#  3. Debian's aapt: R.java for the app package and every AAR package (--extra-packages), all res/ merged
#     (--auto-add-overlay), and the compiled resource apk target/app-resources.ap_ that Robolectric loads.
# Usage: android-res.sh <project basedir> <build dir>
set -euo pipefail
BASE="$1"; OUT="$2"
FRAMEWORK="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  echo "android-res.sh: needs Debian's aapt and $FRAMEWORK (apt-get install aapt android-framework-res)" >&2; exit 1
fi
extract() { # zip dest   (unzip, else the JDK's jar)
  local zip="$1" dest="$2"; mkdir -p "$dest"
  if command -v unzip >/dev/null; then unzip -qo "$zip" -d "$dest"
  else (cd "$dest" && jar xf "$(realpath "$zip")"); fi
}
unpack_all() { # aar-dir unpack-dir classes-dir
  local from="$1" to="$2" classes="$3" f d
  [ -d "$from" ] || return 0
  for f in "$from"/*.aar; do
    [ -e "$f" ] || continue
    d="$to/$(basename "$f" .aar)"
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; extract "$f" "$d"; fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -f "$j" ]; then extract "$j" "$classes"; fi
    done
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
}
unpack_all "$OUT/aar-files" "$OUT/aars" "$OUT/classes"
unpack_all "$OUT/aar-files-test" "$OUT/aars-test" "$OUT/test-classes"

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
# Resource priority: the app first, then AARs nearest-first as Maven resolved them (aapt: first match wins)
ORDER=()
if [ -f "$OUT/aar-list.txt" ]; then
  ORDER=($(sed -n 's/^ *\([^: ]*\):\([^: ]*\):aar:.*/\1.\2/p' "$OUT/aar-list.txt"))
fi
for f in "$OUT"/aars/*/; do n=$(basename "$f"); [[ " ${ORDER[*]-} " =~ " $n " ]] || ORDER+=("$n"); done
# Fix-ups for clashes that aapt 1 rejects (Gradle's merger would let one side win): lines of
# <aar dir>|<file under it>|<sed expression>   in tools/res-fixups.txt
if [ -f "$BASE/tools/res-fixups.txt" ]; then
  while IFS='|' read -r n file expr; do
    [[ -z "$n" || "$n" == \#* ]] && continue
    [ -f "$OUT/aars/$n/$file" ] && sed -i -e "$expr" "$OUT/aars/$n/$file"
  done < "$BASE/tools/res-fixups.txt"
fi
# AARs whose res/ is left out of the merge (their classes and R still come): AndroidX ones repeat
# the support library's attrs (fontStyle, fontProviderFetchStrategy...) in formats aapt 1 calls incompatible.
RES_SKIP="${RES_SKIP:-^androidx\.}"
RES=(-S "$BASE/src/main/res")
PKGS=()
for n in "${ORDER[@]}"; do
  d="$OUT/aars/$n"; [ -d "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && ! [[ "$n" =~ $RES_SKIP ]]; then RES+=(-S "$d/res"); fi
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && [[ ! " ${PKGS[*]-} " =~ " $pkg " ]]; then PKGS+=("$pkg"); fi
done
# the code also reads a second R class with the app's ids
PKGS+=("com.ca.gis.oaauth")
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
EXTRA=()
if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" "${RES[@]}" \
  -I "$FRAMEWORK" -A "$BASE/src/main/assets" \
  -J "$OUT/generated-sources/r" "${EXTRA[@]}" \
  --output-text-symbols "$OUT" \
  -F "$OUT/app-resources.ap_"
