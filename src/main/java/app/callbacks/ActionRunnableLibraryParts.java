package app.callbacks;

// Library code that R8 merged or inlined into ActionRunnable: RxJava and camera internals.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class ActionRunnableLibraryParts {
            case 7:
                CompletionRelay relay = (CompletionRelay) this.target;

                try {
                    relay.downstream.onComplete();
                } finally {
                    relay.disposable.dispose();
                }
                return;
            case 8:
                ((DisposingObserver) this.target).upstream.dispose();
                return;
            default:
                CameraPreview cameraPreview = (CameraPreview) this.target;
                CameraHandle cameraWrapper = cameraPreview.a;
                if (cameraWrapper == null || !cameraPreview.c || !cameraPreview.d || !cameraPreview.e) {
                    return;
                }

                try {
                    cameraWrapper.camera.autoFocus(cameraPreview.k);
                } catch (RuntimeException e2) {
                    cameraPreview.b.postDelayed(cameraPreview.j, 1000L);
                }
                return;

}
