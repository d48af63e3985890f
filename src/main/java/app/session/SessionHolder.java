/*
 * Keeps one process-wide SessionRepository in a static field. The getter throws while nothing has
 * been set, so cleanUpSession first creates a repository when none exists. It then clears the
 * repository only if it reports itself active, and swallows any exception raised along the way.
 */
package app.session;

import repository.SessionRepository;

import kotlin.jvm.internal.Intrinsics;

public final class SessionHolder {
  public static final SessionHolder instance = new SessionHolder();
  public static SessionRepository sessionRepository;

  public final SessionRepository getSessionRepository() {
    SessionRepository repository = sessionRepository;
    if (repository == null) {
      Intrinsics.throwUninitializedPropertyAccessException("sharedSessionRepository");
    }

    return repository;
  }

  public final void setSessionRepository(SessionRepository repository) {
    Intrinsics.checkNotNullParameter(repository, "<set-?>");
    sessionRepository = repository;
  }

  public static final void cleanUpSession() {
    try {
      if (sessionRepository == null) {
        instance.setSessionRepository(SessionRepository.Companion.create());
      }

      if (instance.getSessionRepository().isActive()) {
        instance.getSessionRepository().clear();
      }
    } catch (Exception e) {
      // cleanup failures are ignored
    }

  }
}
