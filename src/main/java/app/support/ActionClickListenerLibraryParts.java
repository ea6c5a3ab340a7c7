package app.support;

// Library code that R8 merged or inlined into ActionClickListener: Ads debug-menu internals.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class ActionClickListenerLibraryParts {
            case 1:
                ((ClickListener) this.target).onDialogFinished();
                return;
            case 2:
                ContextHolder holder = (ContextHolder) this.target;
                Uri uri = Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push");
                DebugUtils utils = Services.instance.utils;
                // Opens a fixed help page through DebugUtils, using the holder's context.
                DebugUtils.openUrl(holder.context, uri);
                return;

}
