#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/, puts their classes where javac and the tests find them,
# and runs aapt over the app's and the AARs' resources: R.java for the build, resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$(realpath -m --relative-to=. "${1:-target}")
mkdir -p $t/classes $t/aar $t/test-aar-classes $t/generated-sources/r $t/test-classes/com/android/tools $t/assets
res_args=() packages=()
for aar in $t/aars/*.aar; do
	name=$(basename "$aar" .aar) dir=$t/aar/$name
	if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
		rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			[ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
		done
		touch "$dir/.done"
	fi
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res_args+=(-S "$dir/res")
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
for aar in $t/test-aars/*.aar; do
	[ -f "$aar" ] || continue
	tmp=$(mktemp -d) && unzip -qo "$aar" classes.jar -d "$tmp" && unzip -qo "$tmp/classes.jar" -d $t/test-aar-classes
	rm -rf "$tmp"
done
rm -rf $t/classes/META-INF $t/test-aar-classes/META-INF
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
	--extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
	-J $t/generated-sources/r -F $t/resources.ap_
assets=src/main/assets; [ -d $assets ] || assets=$t/assets
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$assets
android_custom_package=com.ksyun.android.ddlive
PROPS
